/*
 * Fetches one recording by detail id from the recording DAO.
 */
package com.renvavik.maiot_android.data.manager

import com.renvavik.maiot_android.utils.AppLogger
import app.entity.RecordingEntity

/**
 * 获取录音详情的Lambda版本
 */
private suspend fun getRecordingDetailLambda(detailId: String): RecordingEntity? {
    return try {
        val results = RecordingManager.recordingDao.loadRecording(detailId)
        if (results != null) {
            results
        } else {
            null
        }
    } catch (e: Exception) {
        // Errors are logged and swallowed, so a failed lookup and a missing row both return null.
        AppLogger.errorWithCause("RecordingManager", "获取录音失败: ${e.message}", null)
        null
    }
}
