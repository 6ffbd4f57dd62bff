/*
 * Fetches a recording by its audio file path from the recording DAO.
 */
package com.renvavik.maiot_android.data.manager

import com.renvavik.maiot_android.utils.AppLogger
import app.entity.RecordingEntity

/**
 * 根据路径获取录音的Lambda版本
 */
private suspend fun getRecordingByPathLambda(audioPath: String): RecordingEntity? {
    return try {
        val results = RecordingManager.recordingDao.loadRecordingByPath(audioPath)
        if (results != null) {
            results
        } else {
            null
        }
    } catch (e: Exception) {
        // The error is logged and null is returned, so callers see the same result as when no
        // recording has that path.
        AppLogger.errorWithCause("RecordingManager", "根据路径获取录音失败: ${e.message}", null)
        null
    }
}

class GetRecordingByPathLambda(private val audioPath: String) : suspend (kotlinx.coroutines.CoroutineScope) -> RecordingEntity? {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope): RecordingEntity? = getRecordingByPathLambda(audioPath)
}
