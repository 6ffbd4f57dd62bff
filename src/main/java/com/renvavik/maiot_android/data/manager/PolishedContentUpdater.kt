/*
 * Replaces a stored recording's transcription with polished text and returns true only after the
 * save.
 */
package com.renvavik.maiot_android.data.manager

import com.renvavik.maiot_android.utils.AppLogger
import logging.ErrorLogger

/**
 * 更新录音记录的润色内容；记录不存在或出错时返回 false。
 */
suspend fun updatePolishedContent(detailId: String, polishedContent: String): Boolean {
    return try {
        RecordingManager.recordingDao.loadRecording(detailId)
            ?.copy(transcription = polishedContent)
            ?.let { RecordingManager.recordingDao.saveRecording(it) }
            ?: return false
        AppLogger.debug("RecordingManager", "更新润色内容成功: $detailId")
        true
    } catch (e: Exception) {
        ErrorLogger.e("更新润色内容失败: ", e.message, "RecordingManager", null)
        false
    }
}
