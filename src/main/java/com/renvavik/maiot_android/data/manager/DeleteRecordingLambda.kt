/*
 * Deletes one recording by its detail ID. It loads the row and removes the audio and mind-map
 * files named by non-blank paths. It then deletes the row in a transaction and reloads the list
 * for RecordingManager's current machineCode. Any exception is logged and makes the result false.
 */
package com.renvavik.maiot_android.data.manager

import com.renvavik.maiot_android.utils.AppLogger
import java.io.File

private const val TAG = "RecordingManager"

/**
 * 删除录音
 * @param detailId 录音详情ID
 * @return 是否删除成功
 */
class DeleteRecordingLambda(
    private val detailId: String
) {
    suspend operator fun invoke(): Boolean {
        return try {
            // A null recording skips both file deletions, but the row delete and the reload still
            // run.
            val recording = RecordingManager.recordingDao.loadRecording(detailId)

            // 删除音频文件
            recording?.audioPath?.let { audioPath ->
                if (!audioPath.isBlank()) {
                    val audioFile = File(audioPath)
                    if (audioFile.exists()) {
                        // A false result from delete is only logged and does not stop the row
                        // deletion.
                        val deleted = audioFile.delete()
                        AppLogger.debug(
                            TAG,
                            "删除音频文件: $audioPath, 结果: $deleted"
                        )
                    }
                }
            }

            // 删除思维导图文件
            recording?.mindMapPath?.let { mindMapPath ->
                if (!mindMapPath.isBlank()) {
                    val mindMapFile = File(mindMapPath)
                    if (mindMapFile.exists()) {
                        val deleted = mindMapFile.delete()
                        AppLogger.debug(
                            TAG,
                            "删除思维导图文件: $mindMapPath, 结果: $deleted"
                        )
                    }
                }
            }

            RecordingManager.recordingDao.deleteRecordingTransaction(detailId)

            AppLogger.debug(TAG, "删除录音成功: $detailId")

            val mc = RecordingManager.machineCode
            // The reload runs only after the row is gone, so the refreshed list no longer holds
            // it.
            RecordingManager.loadRecordings(mc)
            true
        } catch (e: Exception) {
            AppLogger.error(TAG, "删除录音失败: ${e.message}", null)
            false
        }
    }
}
