/*
 * Shared helpers for the transcode job: a reference-counted lock registry, the backup-based file
 * swap with its crash recovery, and an MP3 header check. replaceWithTranscoded moves the original
 * to a hidden backup, moves the transcoded file into place, then deletes the backup. recoverBackup
 * reads whatever state an interruption left behind.
 */
package com.renvavik.maiot_android.utils

import java.io.File
import java.io.FileInputStream
import java.util.concurrent.ConcurrentHashMap

private const val TAG = "MachineCodeAudioTranscode"

/**
 * Entries are added and released only while holding lock, so the reference count and map
 * membership change together.
 */
val transcodeLocks = ConcurrentHashMap<String, FileLock>()
val lock = Any()

fun recoverBackup(file: File): FileFailure? {
    val backupFile = backupFileFor(file)
    if (!backupFile.exists()) return null
    // A backup without the original means the swap stopped after its first rename, so moving the
    // backup back restores the content.
    if (!file.exists()) {
        return if (backupFile.renameTo(file)) {
            AppLogger.warn(TAG, "recovered-interrupted-replacement file=${file.name}")
            null
        } else {
            FileFailure(backupFile, "检测到中断备份但无法恢复原路径，原内容保存在 ${backupFile.name}")
        }
    }
    // With both present, the new file already reached the original path, so the backup is stale.
    if (!backupFile.delete()) {
        AppLogger.warn(TAG, "stale-backup-cleanup-failure file=${backupFile.name}")
    }
    return null
}

fun releaseLock(lockKey: String, entry: FileLock) {
    synchronized(lock) {
        entry.references--
        if (entry.references == 0) transcodeLocks.remove(lockKey, entry)
    }
}

fun replaceWithTranscoded(file: File, tempFile: File): ReplaceOutcome {
    val backupFile = backupFileFor(file)
    if (backupFile.exists() && !backupFile.delete()) {
        return ReplaceFailure(file, "无法清理旧备份文件")
    }
    if (!file.renameTo(backupFile)) {
        return ReplaceFailure(file, "无法创建原文件备份")
    }
    return if (tempFile.renameTo(file)) {
        if (!backupFile.delete()) {
            AppLogger.warn(TAG, "backup-cleanup-failure file=${backupFile.name}")
        }
        ReplaceSuccess(file)
    } else {
        // If the second rename fails, the original is moved back; if that also fails, the result
        // points at the backup, which now holds the content.
        if (backupFile.renameTo(file)) {
            ReplaceFailure(file, "替换失败，已恢复原文件")
        } else {
            ReplaceFailure(backupFile, "替换和原路径恢复均失败，原内容保存在 ${backupFile.name}")
        }
    }
}

fun backupFileFor(file: File): File =
    File(file.parentFile, ".${file.name}.transcoding.backup")

fun needsTranscoding(file: File): Boolean {
    // The name is lowercased first, so the extension match ignores case; any other extension is
    // never transcoded.
    if (!file.name.lowercase().endsWith(".mp3", ignoreCase = false)) return false
    return try {
        FileInputStream(file).use { header ->
            val buf = ByteArray(4)
            // When only 2 or 3 bytes are read, the rest of buf stays zero; fewer than 2 bytes
            // forces transcoding.
            if (header.read(buf) < 2) return@use true

            val b0 = buf[0].toInt() and 0xFF
            val b1 = buf[1].toInt() and 0xFF
            val b2 = buf[2].toInt() and 0xFF
            val b3 = buf[3].toInt() and 0xFF

            // ID3v2 tag header ("ID3")
            if (b0 == 0x49 && b1 == 0x44 && b2 == 0x33) return@use false

            // MPEG frame sync; layer bits 01 = Layer III, 10 = Layer II
            if (b0 == 0xFF && (b1 and 0xE0) == 0xE0) {
                // Example: b1 = 0xFB gives (0xFB shr 1) and 3 = 1, so the frame is kept as is.
                val layer = (b1 shr 1) and 0x03
                if (layer == 0x01) return@use false 
                if (layer == 0x02) {
                    AppLogger.debug(TAG, String.format("校验录音文件 [${file.name}] 头字节: %02X %02X %02X %02X", b0, b1, b2, b3))
                    AppLogger.debug(TAG, "拦截到明确的 Layer II (MP2) 帧，需要进行底转码")
                    return@use true
                }
            }
            
            AppLogger.debug(TAG, "未匹配到标准 MP3/ID3 头格式，判断为私有或伪装 MP2 音频: ${file.name}")
            true
        }
    } catch (e: Exception) {
        AppLogger.error(TAG, "读取文件头异常: ${e.message}")
        // An unreadable header is treated as needing transcoding rather than skipped.
        true
    }
}
