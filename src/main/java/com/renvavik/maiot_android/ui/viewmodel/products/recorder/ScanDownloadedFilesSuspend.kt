/*
 * Scans the current download subdirectory for audio files and merges each file's key and absolute
 * path into the UI state. It then publishes the state and logs how many files were found.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import java.io.File
import kotlinx.coroutines.flow.update

private suspend fun BleRecorderViewModel.scanDownloadedFiles() {
    val dir = File(S().getExternalFilesDir(null), "ble_download/$currentSubDir")
    if (!dir.exists()) return

    // Only .wav, .mp3 and .opus files count, matched case-insensitively. A null listing ends the
    // scan without touching state.
    val audioFiles = dir.listFiles()
        ?.filter { it.isFile && (it.name.lowercase().endsWith(".wav") || it.name.lowercase().endsWith(".mp3") || it.name.lowercase().endsWith(".opus")) }
        ?: return

    val downloadedPaths = mutableMapOf<String, String>()
    val relativePaths = mutableSetOf<String>()

    for (file in audioFiles) {
        // 取文件名中 '_' 之前的部分拼接 .opus 作为相对路径
        val name = file.name
        val baseName = v8.g_2.N(name)
        val underscoreIdx = baseName.indexOf('_')
        if (underscoreIdx > 0) {
            // The key is the part of the base name before the first underscore, plus .opus, so
            // ab12_x gives ab12.opus. Names with no underscore, or with one at index 0, are
            // skipped.
            val relPath = baseName.substring(0, underscoreIdx) + ".opus"
            downloadedPaths[relPath] = file.absolutePath
            relativePaths.add(relPath)
        }
    }

    // Map plus lets a newly scanned path replace an older one under the same key.
    _uiState2.update {
        it.copy(
            downloadedFilePaths = it.downloadedFilePaths + downloadedPaths,
            downloadedRelativePaths = it.downloadedRelativePaths + relativePaths
        )
    }
    publishState()
    appendLog2("扫描到 ${downloadedPaths.size} 个已下载文件")
}
