/*
 * Sets the mind map path on a stored recording. It loads the record by detail id, saves a copy
 * with only mindMapPath changed, and returns true or false instead of throwing.
 */
package com.renvavik.maiot_android.data.manager

import logging.ErrorLogger

internal class RecordingMindmapPathUpdater {

    suspend fun update(detailId: String, mindmapPath: String): Boolean {
        return try {
            val recording = RecordingManager.recordingDao.loadRecording(detailId)
                ?: return false

            val updatedRecording = recording.copy(mindMapPath = mindmapPath)
            RecordingManager.recordingDao.saveRecording(updatedRecording)

            com.renvavik.maiot_android.utils.AppLogger.debug(
                "RecordingManager",
                "更新思维导图路径成功: $detailId, path=$mindmapPath",
            )
            true
        } catch (e: Exception) {
            ErrorLogger.error("更新思维导图路径失败: ", e.message, "RecordingManager", null)
            false
        }
    }
}
