/*
 * Calls RecordingManager.runIfInitialized with detailId and ignores the returned value.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import com.renvavik.maiot_android.data.manager.RecordingManager
import com.renvavik.maiot_android.data.manager.runIfInitialized

private class PrefetchRecordRoutine(private val detailId: String) {
    suspend fun invoke() {
        RecordingManager.runIfInitialized(detailId)
    }
}
