/*
 * Replaces the stored summary JSON of one recording and keeps its other fields.
 */
package com.renvavik.maiot_android.data.manager

import com.renvavik.maiot_android.utils.AppLogger
import logging.ErrorLogger

// 更新总结数据
internal suspend fun RecordingManager.updateRecordingSummary(detailId: String, summaryJson: String): Boolean {
    try {
        val existing = recordingDao.loadRecording(detailId)
        // Returns false when no recording has this id; any exception is logged and also yields
        // false.
        if (existing != null) {
            val updated = existing.copy(summary = summaryJson)
            recordingDao.saveRecording(updated)
            AppLogger.debug("RecordingManager", "更新总结数据成功: $detailId")
            return true
        }
        return false
    } catch (e: Exception) {
        ErrorLogger.logError("更新总结数据失败: ", e.message, "RecordingManager", null)
        return false
    }
}
