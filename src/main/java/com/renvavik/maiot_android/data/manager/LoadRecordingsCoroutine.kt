/*
 * Loads all recordings for a machine code from recordingDao into _recordingsState. On any
 * exception it logs the error and sets the state to an empty list instead of keeping the old one.
 */
package com.renvavik.maiot_android.data.manager

import com.renvavik.maiot_android.utils.AppLogger
import logging.ErrorLogger

internal suspend fun RecordingManager.loadRecordingsCoroutine(machineCode: String) {
    try {
        val recordings = recordingDao.loadAllRecordings(machineCode)
        AppLogger.logDebug("RecordingManager", "加载到 ${recordings.size} 条录音")
        _recordingsState.value = recordings
    } catch (e: Exception) {
        ErrorLogger.logError("加载录音失败: ", e.message, "RecordingManager", null)
        _recordingsState.value = emptyList()
    }
}
