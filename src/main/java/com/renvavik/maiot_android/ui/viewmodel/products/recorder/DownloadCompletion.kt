/*
 * Finishes a download. It shuts down the decoder, download job and WAV writer, logs elapsed time
 * and throughput, and records the finished file in the second UI state. It then reloads the local
 * file listing. State is published after each update.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import com.renvavik.maiot_android.utils.OtgFileItem
import kotlinx.coroutines.flow.update
import java.io.File
import java.util.Locale

internal suspend fun BleRecorderViewModel.downloadCompletion() {
    val decoder = opusDecoder
    // Waits for the download job to end before the writer is closed and the fields are cleared.
    downloadJob?.join()
    decoder?.close()
    downloadJob = null
    opusDecoder = null
    wavWriter?.close()
    wavWriter = null
    ringBuffer.clear()

    // The path is read and then cleared, so a later completion cannot reuse it.
    val finalFilePath = pendingFilePath
    pendingFilePath = null

    val costMs = (System.nanoTime() - startTime) / 1_000_000
    // totalWritten is in bytes. For example, 2,097,152 bytes in 1000 ms gives "2048.00" KB/s. A
    // costMs of 0 gives N/A and avoids dividing by zero.
    val speed = if (costMs > 0) {
        val kb = totalWritten / 1024.0
        String.format(Locale.US, "%.2f", kb / (costMs / 1000.0))
    } else "N/A"
    appendLog("✅ 下载完成 | 耗时: ${costMs}ms | 速率: $speed KB/s")

    // A file is added to both maps only when a path exists and the name is not blank. Otherwise
    // the copies are unchanged.
    val completedFileName = _uiState2.value.downloadFileName
    _uiState2.update { current ->
        current.copy(
            isDownloading = false, downloadProgress = 100,
            downloadedFilePath = finalFilePath,
            downloadedFilePaths = current.downloadedFilePaths.toMutableMap().apply {
                if (finalFilePath != null && completedFileName.isNotBlank()) {
                    this[completedFileName] = finalFilePath
                }
            },
            downloadedRelativePaths = current.downloadedRelativePaths.toMutableSet().apply {
                if (finalFilePath != null && completedFileName.isNotBlank()) add(completedFileName)
            }
        )
    }
    publishState()
    val curPathList = _uiState2.value.localCurrentPath
    // A path with one entry or none counts as root. The listing is rebuilt and the path is reset
    // to the single root label.
    if (curPathList.size <= 1) {
        val dir = getCurrentDir()
        if (!dir.exists()) dir.mkdirs()
        // Keeps directories and .mp3/.wav/.opus files, matched on the lowercased name, and sorts
        // directories first, then by name. A null listFiles result gives an empty list.
        val newItems = dir.listFiles()?.filter { file ->
            file.isDirectory || file.name.lowercase().run {
                endsWith(".mp3") || endsWith(".wav") || endsWith(".opus")
            }
        }?.map { file ->
            OtgFileItem(
                name = file.name, isFolder = file.isDirectory,
                file = file, size = 0L
            )
        }?.sortedWith(compareBy({ !it.isDirectory }, { it.name })) ?: emptyList()
        // 回到根目录时重置当前路径
        _uiState2.update { it.copy(localCurrentPath = listOf("手机本地"), localBrowseItems = newItems) }
        publishState()
    } else {
        // Drops the root label and joins the rest with "/", so [root, A, B] gives "A/B" under
        // getCurrentDir(). Only the items are refreshed here, not the path.
        val parentRelPath = curPathList.drop(1).joinToString("/")
        val baseDir = getCurrentDir()
        val targetDir = if (parentRelPath.isNotEmpty()) File(baseDir, parentRelPath) else baseDir
        val newItems = targetDir.listFiles()?.filter { file ->
            file.isDirectory || file.name.lowercase().run {
                endsWith(".mp3") || endsWith(".wav") || endsWith(".opus")
            }
        }?.map { file ->
            OtgFileItem(
                name = file.name, isFolder = file.isDirectory,
                file = file, size = 0L
            )
        }?.sortedWith(compareBy({ !it.isDirectory }, { it.name })) ?: emptyList()
        _uiState2.update { it.copy(localBrowseItems = newItems) }
        publishState()
    }
}
