/*
 * Saves the polished text for the recording's detailId on the IO dispatcher, but only when
 * RecordingManager is initialized.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import com.renvavik.maiot_android.data.manager.RecordingManager
import com.renvavik.maiot_android.data.manager.UsageManager
import com.renvavik.maiot_android.data.manager.updatePolishedContent
import app.entity.RecordingEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun RecordDetailViewModel.aiPolishCoroutine(
    recording: RecordingEntity,
    result: String
) {
    if (RecordingManager.isInitialized) {
        withContext(Dispatchers.IO) {
            updatePolishedContent(recording.detailId, result)
        }
    }
    // The usage is recorded even when nothing was saved.
    UsageManager.recordFeatureUsage(machineCode, "ai_polish")
}
