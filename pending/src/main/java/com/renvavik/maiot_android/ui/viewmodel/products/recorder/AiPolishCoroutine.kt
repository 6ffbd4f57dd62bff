/*
 * Saves the polished text for the recording's detailId on the IO dispatcher, but only when
 * RecordingManager is initialized.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import com.renvavik.maiot_android.data.manager.RecordingManager
import com.renvavik.maiot_android.data.manager.UsageManager
import app.entity.RecordingEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun RecordDetailViewModel.aiPolishCoroutine(
    recording: RecordingEntity,
    result: String
) {
    if (RecordingManager.initialized) {
        withContext(Dispatchers.IO) {
            RecordingManager.updatePolishedContent(recording.detailId, result)
        }
    }
    // The usage is recorded even when nothing was saved.
    UsageManager.recordFeatureUsage(machineCode, "ai_polish")
}
