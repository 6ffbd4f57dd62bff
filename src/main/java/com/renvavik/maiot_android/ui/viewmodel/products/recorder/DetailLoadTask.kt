/*
 * Loads a recording's detail for RecorderViewModel2; the loading is RecordingManager.loadDetail's,
 * as in LoadDetailCoroutine.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import com.renvavik.maiot_android.data.manager.RecordingManager
import kotlinx.coroutines.CoroutineScope

class DetailLoadTask(private val detailId: String) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        RecordingManager.loadDetail(detailId)
    }
}
