package com.renvavik.maiot_android.ui.viewmodel.products.ble

/**
 * BLE 测试 UI 状态
 *
 * @property isScanning 是否正在扫描
 * @property connectionState 连接状态
 * @property fileList 设备端文件列表
 * @property logs 操作日志列表
 * @property isDownloading 是否正在下载文件
 * @property downloadProgress 下载进度
 * @property downloadFileName 当前下载的文件名
 */
data class BleTestUiState(
    val isScanning: Boolean,
    val connectionState: Int,
    val isReady: Boolean,
    val fileList: List<BleFileInfo>,
    val logs: List<String>,
    val isDownloading: Boolean,
    val downloadProgress: Float,
    val downloadFileName: String,
    val downloadedFilePath: String?,
    val isTranscribing: Boolean,
    val transcribeText: String,
    val transcribePartialText: String,
    val opusRate: String
) {
    companion object {
        /**
         * The compiled form of copy with defaults that the first commit's Java calls: a set bit i of
         * mask keeps field i of s, a clear bit takes the argument.
         */
        @JvmStatic
        fun `copy$default`(
            s: BleTestUiState,
            isScanning: Boolean,
            connectionState: Int,
            isReady: Boolean,
            fileList: List<BleFileInfo>?,
            logs: List<String>?,
            isDownloading: Boolean,
            downloadProgress: Float,
            downloadFileName: String?,
            downloadedFilePath: String?,
            isTranscribing: Boolean,
            transcribeText: String?,
            transcribePartialText: String?,
            opusRate: String?,
            mask: Int,
        ): BleTestUiState = s.copy(isScanning = if (mask and 1 != 0) s.isScanning else isScanning, connectionState = if (mask and 2 != 0) s.connectionState else connectionState, isReady = if (mask and 4 != 0) s.isReady else isReady, fileList = if (mask and 8 != 0) s.fileList else fileList!!, logs = if (mask and 16 != 0) s.logs else logs!!, isDownloading = if (mask and 32 != 0) s.isDownloading else isDownloading, downloadProgress = if (mask and 64 != 0) s.downloadProgress else downloadProgress, downloadFileName = if (mask and 128 != 0) s.downloadFileName else downloadFileName!!, downloadedFilePath = if (mask and 256 != 0) s.downloadedFilePath else downloadedFilePath, isTranscribing = if (mask and 512 != 0) s.isTranscribing else isTranscribing, transcribeText = if (mask and 1024 != 0) s.transcribeText else transcribeText!!, transcribePartialText = if (mask and 2048 != 0) s.transcribePartialText else transcribePartialText!!, opusRate = if (mask and 4096 != 0) s.opusRate else opusRate!!)
    }
}
