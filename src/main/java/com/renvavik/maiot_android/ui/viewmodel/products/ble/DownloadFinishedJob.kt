/*
 * Finishes a download by draining and closing the decode pipeline, logging size and rate, and
 * handing the written file path to the UI state.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.ble

import java.util.Locale

import kotlinx.coroutines.flow.update

suspend fun BleTestViewModel.DownloadFinishedJob() {
    // Closing the channel lets DecodeLoopJob write the frames still queued and then end; joining
    // readJob waits for that before audioWriter is closed.
    decoder?.close()
    readJob?.join()
    readJob = null
    decoder = null
    audioWriter?.close()
    audioWriter = null
    bufferPool.k()

    // filePath is cleared so a later stopDecoding cannot delete the finished file.
    val filePathToTranscribe = filePath
    filePath = null

    val endNanos = System.nanoTime()
    val durationMs = (endNanos - startNanos) / 1_000_000
    // 速率 = (downloadedBytes / 1024) / 耗时秒数
    val throughputStr = if (durationMs > 0) {
        val bytes = downloadedBytes.toDouble()
        val kbSizeEarly = bytes / 1024.0
        val durationSec = durationMs / 1000.0
        String.format(Locale.US, "%.2f", kbSizeEarly / durationSec)
    } else "N/A"
    val size = downloadedBytes
    // 1536 bytes show as 1.5 KB, 3145728 as 3.00 MB.
    val sizeStr = if (size < 1024L) {
        "$size B"
    } else if (size < 1048576L) {
        String.format(Locale.US, "%.1f KB", size / 1024.0)
    } else {
        String.format(Locale.US, "%.2f MB", size / 1048576.0)
    }

    appendLog("✅ 下载完成\n   大小: $sizeStr | 耗时: ${durationMs}ms | 速率: $throughputStr KB/s")

    stateFlow.update {
        it.copy(
            isDownloading = false,
            downloadProgress = 1f,
            downloadedFilePath = filePathToTranscribe,
        )
    }
}
