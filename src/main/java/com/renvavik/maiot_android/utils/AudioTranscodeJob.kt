/*
 * Transcodes one audio file in place to MP3, one job at a time per absolute path. run takes a
 * reference-counted per-path lock from the shared registry. transcode first restores any
 * interrupted replacement, then skips files whose header passes needsTranscoding, and has FFmpeg
 * write a hidden temp file beside the target. On a good result, replaceWithTranscoded swaps that
 * file in through a backup. Every path ends in a FileWriteOutcome.
 */
package com.renvavik.maiot_android.utils

import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.ReturnCode
import kotlinx.coroutines.sync.withLock
import java.io.File
import java.util.UUID
import java.util.concurrent.CancellationException

private const val TAG = "MachineCodeAudioTranscode"

internal class AudioTranscodeJob(
    private val targetFile: File,
) {
    suspend fun run(): FileWriteOutcome {
        // Jobs for the same path share one entry, so their transcodes run one after another, while
        // different paths run concurrently.
        val lockKey = targetFile.absolutePath
        val fileLock = synchronized(lock) {
            val entry = transcodeLocks.getOrPut(lockKey) { FileLock() }
            entry.references++
            entry
        }
        try {
            fileLock.mutex.withLock {
                return transcode(targetFile)
            }
        } finally {
            // Runs even if the coroutine is cancelled while waiting for the mutex, so the
            // reference count always drops back.
            releaseLock(lockKey, fileLock)
        }
    }

    private fun transcode(file: File): FileWriteOutcome {
        // Must come first, because a backup left by an interrupted swap may be the only copy of
        // the original content.
        recoverBackup(file)?.let { return it }
        if (!file.isFile) {
            return FileFailure(file, "目标文件不存在或不是普通文件")
        }
        if (!needsTranscoding(file)) {
            AppLogger.debug(TAG, "skip already-standard file=${file.name}")
            return FileNotNeeded(file)
        }

        val taskId = UUID.randomUUID().toString().take(8)
        // The name is fixed per target, so a leftover from a crashed run is found and removed
        // here; the per-path lock keeps two live jobs from sharing it.
        val tempFile = File(file.parentFile, ".${file.name}.transcoding.tmp")
        if (tempFile.exists() && !tempFile.delete()) {
            return FileFailure(file, "无法清理上次中断留下的转码临时文件")
        }
        AppLogger.info(TAG, "start id=$taskId file=${file.name} bytes=${file.length()}")
        return transcodeTo(file, tempFile, taskId)
    }

    private fun transcodeTo(
        file: File,
        tempFile: File,
        taskId: String,
    ): FileWriteOutcome {
        // CancellationException is itself an Exception, so it must be caught before the generic
        // clause to be rethrown; LinkageError is not an Exception and needs its own clause.
        try {
            return runFfmpeg(file, tempFile, taskId)
        } catch (e: CancellationException) {
            AppLogger.warn(TAG, "cancelled id=$taskId file=${file.name}")
            throw e
        } catch (e: LinkageError) {
            val reason = "FFmpeg 原生库加载失败: ${e::class.java.simpleName}: ${e.message}"
            AppLogger.error(TAG, "linkage-failure id=$taskId file=${file.name} reason=$reason", e)
            return FileFailure(file, reason)
        } catch (e: Exception) {
            val reason = "转码异常: ${e::class.java.simpleName}: ${e.message}"
            AppLogger.error(TAG, "exception id=$taskId file=${file.name} reason=$reason", e)
            return FileFailure(file, reason)
        } finally {
            // After a successful swap the temp file has already been renamed to the target, so
            // this only removes leftovers from failures.
            cleanupTemp(tempFile, taskId)
        }
    }

    private fun runFfmpeg(file: File, tempFile: File, taskId: String): FileWriteOutcome {
        val session = FFmpegKit.executeWithArguments(
            arrayOf(
                "-y",
                "-i", file.absolutePath,
                "-vn",
                "-c:a", "libmp3lame",
                "-q:a", "2",
                "-f", "mp3",
                "-threads", "1",
                tempFile.absolutePath
            )
        )

        // A success code alone is not enough: a missing or empty output also fails, so the
        // original is never replaced by nothing.
        return if (ReturnCode.isSuccess(session.returnCode) &&
            tempFile.isFile &&
            tempFile.length() != 0L
        ) {
            when (val replaceResult = replaceWithTranscoded(file, tempFile)) {
                is ReplaceSuccess -> {
                    AppLogger.info(TAG, "success id=$taskId file=${file.name} bytes=${replaceResult.file.length()}")
                    FileSuccess(replaceResult.file)
                }

                is ReplaceFailure -> {
                    AppLogger.error(TAG, "replace-failure id=$taskId file=${file.name} reason=${replaceResult.reason}")
                    FileFailure(replaceResult.file, replaceResult.reason)
                }
            }
        } else {
            // Only the last 4,000 characters of FFmpeg's log are kept, and a null return code
            // shows as code=null.
            val output = session.allLogsAsString.orEmpty().takeLast(4_000)
            val reason = "FFmpeg 失败 code=${session.returnCode?.value}, output=$output"
            AppLogger.warn(TAG, "failure id=$taskId file=${file.name} $reason")
            FileFailure(file, reason)
        }
    }

    private fun cleanupTemp(tempFile: File, taskId: String) {
        if (tempFile.exists() && !tempFile.delete()) {
            AppLogger.warn(TAG, "temp-cleanup-failure id=$taskId file=${tempFile.name}")
        }
    }
}
