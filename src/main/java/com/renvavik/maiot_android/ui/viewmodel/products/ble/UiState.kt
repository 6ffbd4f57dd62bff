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
    val fileList: List<FileInfo>,
    val isLoadingFileList: Boolean,
    val isDownloading: Boolean,

    val downloadFileName: String?,
    val downloadProgress: Float,
    val downloadedFilePath: String?
) {
    companion object {
        /** Java's copy with defaults: a set bit in mask keeps that field's current value. */
        @JvmStatic
        @JvmName("copy\$default")
        fun copyDefault(
            s: UiState, isScanning: Boolean, connectionState: Int, isMgServiceReady: Boolean, logs: List<String>?,
            lastData: String?, opusRate: String?, fileList: List<FileInfo>?, isLoadingFileList: Boolean,
            isDownloading: Boolean, downloadFileName: String?, downloadProgress: Float, downloadedFilePath: String?, mask: Int,
        ): UiState {
            fun keep(bit: Int) = mask and (1 shl bit) != 0
            return UiState(
                if (keep(0)) s.isScanning else isScanning, if (keep(1)) s.connectionState else connectionState,
                if (keep(2)) s.isMgServiceReady else isMgServiceReady, if (keep(3)) s.logs else logs!!,
                if (keep(4)) s.lastData else lastData!!, if (keep(5)) s.opusRate else opusRate,
                if (keep(6)) s.fileList else fileList!!, if (keep(7)) s.isLoadingFileList else isLoadingFileList,
                if (keep(8)) s.isDownloading else isDownloading, if (keep(9)) s.downloadFileName else downloadFileName,
                if (keep(10)) s.downloadProgress else downloadProgress, if (keep(11)) s.downloadedFilePath else downloadedFilePath,
            )
        }
    }
}
