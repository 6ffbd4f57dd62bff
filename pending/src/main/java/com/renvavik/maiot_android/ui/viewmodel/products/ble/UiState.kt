/*
 * Immutable snapshot of the BLE screen: scan and connection status, service readiness, logs,
 * latest data, file list and download progress.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.ble

/**
 * Changes are made by copying, as appendLog does for logs.
 */
data class UiState(
    val isScanning: Boolean,
    val connectionState: Int,
    val isMgServiceReady: Boolean,
    val logs: List<String>,
    val lastData: String,
    val opusRate: String?,

    // 文件列表状态
    val fileList: List<String>,
    val isLoadingFileList: Boolean,
    val isDownloading: Boolean,

    val downloadFileName: String?,
    val downloadProgress: Float,
    val downloadedFilePath: String?
)
