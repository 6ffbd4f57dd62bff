package com.renvavik.maiot_android.ui.viewmodel.products.recorder

/**
 * 录音机 UI 状态
 * 用于驱动蓝牙录音机控制界面
 */
data class BleRecorderUiState(
    // ===== 蓝牙连接状态 =====
    val isScanning: Boolean,
    val connectionState: Int,
    val isReady: Boolean,
    val batteryLevel: Int,
    val isCharging: Boolean,
    val firmwareVersion: String,
    val serialNumber: String,
    val deviceStatus: Int,
    val connectedDeviceName: String,
    val cardTitle: String,
    
    // ===== 文件下载相关 =====
    val fileList: List<DeviceFileItem>,  // 文件信息列表
    val isLoadingFileList: Boolean,  // 是否正在加载文件列表
    val isDownloading: Boolean,  // 是否正在下载
    val downloadProgress: Int,  // 下载进度
    val downloadFileName: String,  // 当前下载的文件名
    val downloadedFilePath: String?,  // 已下载的文件路径
    val downloadedFilePaths: Map<String, String>,  // 已下载的文件路径映射
    val downloadedRelativePaths: Set<String>,  // 已下载文件的原始 relativePath 集合
    
    // ===== 播放控制相关 =====
    val playingFilePath: String?,  // 当前播放的文件路径
    
    // ===== 转写相关 =====
    val isTranscribing: Boolean,  // 是否正在转写
    val transcribeText: String,  // 转写结果文本
    val transcribePartialText: String,  // 转写进行中的部分文本（实时流式）
    
    val opusRate: String,
    
    // ===== 历史录音 =====
    val recordings: List<TranscriptionRecord>,  // 本地记录的历史文件
    
    // ===== 设备日志 =====
    val logs: List<String>,  // 设备上报的日志
    
    // ===== 本地浏览模式 =====
    val localCurrentPath: List<String>,  // 本地浏览当前路径
    val localBrowseItems: List<BrowseItem>,  // 当前目录下的条目列表
    val sessionList: List<Any> = emptyList(),
    
    // ===== 模型下载 =====
    val showModelDownload: Boolean = false,
    val modelsToDownload: List<String> = emptyList(),  // 待下载的模型
    val isFirstTimeDownload: Boolean = true
)
