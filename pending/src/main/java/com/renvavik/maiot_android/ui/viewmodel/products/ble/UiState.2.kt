/*
 * Immutable snapshot of the screen's connection, log, file-browse and download state; each change
 * is made by copying it with new field values.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.ble

import com.jieli.filebrowse.bean.FileStruct

/**
 * Updates happen through copy(), so list fields are replaced by new lists rather than edited in
 * place, and each unset field keeps its default.
 */
data class UiState(
    val isScanning: Boolean = false,
    val connectionState: Int = 0,
    val isServiceReady: Boolean = false,
    val logs: List<String> = emptyList(),
    val deviceName: String = "",
    val deviceAddress: String? = null,
    val firmwareVersion: String? = null,
    val isFileBrowsing: Boolean = false,
    val isFileLoading: Boolean = false,
    val currentPath: List<String> = emptyList(),
    val currentFiles: List<FileStruct> = emptyList(),
    val isDownloading: Boolean = false,
    val downloadProgress: Int = 0,
    val totalFileSize: Long = 0,
    val downloadedBytes: Long = 0,
    val downloadedFilePath: String? = null,
    val downloadResult: String? = null,
)
