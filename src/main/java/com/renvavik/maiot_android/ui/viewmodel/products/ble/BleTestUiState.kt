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
)
