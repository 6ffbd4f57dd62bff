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
    val isFirstTimeDownload: Boolean = true,
    /** The card's machine code, which LoadCardDataJob keeps as the security key; nothing reads it yet. */
    val securityKey: String = ""
) {
    companion object {
        /**
         * The compiled form of copy with defaults that the first commit's Java calls: a set bit i of
         * mask keeps field i of s, a clear bit takes the argument.
         */
        @JvmStatic
        fun `copy$default`(
            s: BleRecorderUiState,
            isScanning: Boolean,
            connectionState: Int,
            isReady: Boolean,
            batteryLevel: Int,
            isCharging: Boolean,
            firmwareVersion: String?,
            serialNumber: String?,
            deviceStatus: Int,
            connectedDeviceName: String?,
            cardTitle: String?,
            fileList: List<DeviceFileItem>?,
            isLoadingFileList: Boolean,
            isDownloading: Boolean,
            downloadProgress: Int,
            downloadFileName: String?,
            downloadedFilePath: String?,
            downloadedFilePaths: Map<String, String>?,
            downloadedRelativePaths: Set<String>?,
            playingFilePath: String?,
            isTranscribing: Boolean,
            transcribeText: String?,
            transcribePartialText: String?,
            opusRate: String?,
            recordings: List<TranscriptionRecord>?,
            logs: List<String>?,
            localCurrentPath: List<String>?,
            localBrowseItems: List<BrowseItem>?,
            mask: Int,
        ): BleRecorderUiState = s.copy(isScanning = if (mask and 1 != 0) s.isScanning else isScanning, connectionState = if (mask and 2 != 0) s.connectionState else connectionState, isReady = if (mask and 4 != 0) s.isReady else isReady, batteryLevel = if (mask and 8 != 0) s.batteryLevel else batteryLevel, isCharging = if (mask and 16 != 0) s.isCharging else isCharging, firmwareVersion = if (mask and 32 != 0) s.firmwareVersion else firmwareVersion!!, serialNumber = if (mask and 64 != 0) s.serialNumber else serialNumber!!, deviceStatus = if (mask and 128 != 0) s.deviceStatus else deviceStatus, connectedDeviceName = if (mask and 256 != 0) s.connectedDeviceName else connectedDeviceName!!, cardTitle = if (mask and 512 != 0) s.cardTitle else cardTitle!!, fileList = if (mask and 1024 != 0) s.fileList else fileList!!, isLoadingFileList = if (mask and 2048 != 0) s.isLoadingFileList else isLoadingFileList, isDownloading = if (mask and 4096 != 0) s.isDownloading else isDownloading, downloadProgress = if (mask and 8192 != 0) s.downloadProgress else downloadProgress, downloadFileName = if (mask and 16384 != 0) s.downloadFileName else downloadFileName!!, downloadedFilePath = if (mask and 32768 != 0) s.downloadedFilePath else downloadedFilePath, downloadedFilePaths = if (mask and 65536 != 0) s.downloadedFilePaths else downloadedFilePaths!!, downloadedRelativePaths = if (mask and 131072 != 0) s.downloadedRelativePaths else downloadedRelativePaths!!, playingFilePath = if (mask and 262144 != 0) s.playingFilePath else playingFilePath, isTranscribing = if (mask and 524288 != 0) s.isTranscribing else isTranscribing, transcribeText = if (mask and 1048576 != 0) s.transcribeText else transcribeText!!, transcribePartialText = if (mask and 2097152 != 0) s.transcribePartialText else transcribePartialText!!, opusRate = if (mask and 4194304 != 0) s.opusRate else opusRate!!, recordings = if (mask and 8388608 != 0) s.recordings else recordings!!, logs = if (mask and 16777216 != 0) s.logs else logs!!, localCurrentPath = if (mask and 33554432 != 0) s.localCurrentPath else localCurrentPath!!, localBrowseItems = if (mask and 67108864 != 0) s.localBrowseItems else localBrowseItems!!)
    }
}

/**
 * LoadCardDataJob's names for the connection: connectionStatus is connectionState (2 connected,
 * 1 connecting, 0 not) and deviceName the connected device's name; isConnected and isConnecting
 * are that status read as flags, so they carry nothing of their own.
 */
fun BleRecorderUiState.copy(isConnected: Boolean, connectionStatus: Int, isConnecting: Boolean = connectionStatus == 1, deviceName: String) =
    copy(connectionState = connectionStatus, connectedDeviceName = deviceName)
