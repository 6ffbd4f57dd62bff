/*
 * Saves one recording through recordingDao and reports success as a Boolean, with guardrail events
 * logged after the write, on completion and on failure. If the recording belongs to the manager's
 * current machine, the recordings state is reloaded so it includes the new row.
 */
package com.renvavik.maiot_android.data.manager

import com.renvavik.maiot_android.security.guardrail.GuardrailLog
import com.renvavik.maiot_android.utils.AppLogger
import app.entity.RecordingEntity
import logging.ErrorLogger

internal suspend fun RecordingManager.saveRecordingCoroutine(recording: RecordingEntity): Boolean {
    return try {
        recordingDao.saveRecording(recording)
        GuardrailLog.logEvent(
            "recording_db_written",
            "data_id" to recording.detailId,
        )
        AppLogger.logDebug("RecordingManager", "保存录音成功: ${recording.detailId}")

        if (recording.machineCode == machineCode) {
            // loadRecordingsCoroutine catches its own exceptions, so a failed reload still lets
            // this save return true.
            loadRecordingsCoroutine(machineCode)
        }
        GuardrailLog.logEvent(
            "recording_save_complete",
            "data_id" to recording.detailId,
        )
        true
    } catch (e: Exception) {
        GuardrailLog.logEvent(
            "recording_save_failed",
            "data_id" to recording.detailId,
            "error_type" to e.javaClass.simpleName,
        )
        ErrorLogger.logError("保存录音失败: ", e.message, "RecordingManager", null)
        false
    }
}
