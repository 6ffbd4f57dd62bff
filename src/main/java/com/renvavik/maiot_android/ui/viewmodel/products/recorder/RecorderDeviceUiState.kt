/*
 * The state of the first commit's RecorderViewModel2 form of the RCSP recorder page (its base
 * RecorderViewModelBase holds it): the link, the device's storage being browsed, a download, the
 * local recordings and their browser, the device's settings, playback on the device and a take
 * being recorded and transcribed. Every field has a default, so the no-argument constructor is the
 * state before anything is connected or loaded.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import com.jieli.filebrowse.bean.FileStruct
import com.renvavik.maiot_android.utils.OtgFileItem
import java.io.File

data class RecorderDeviceUiState(
    val isScanning: Boolean = false,
    val connectionState: Int = 0,
    val isConnected: Boolean = false,
    val showBluetoothEnableRequest: Boolean = false,
    val showBluetoothGuide: Boolean = false,
    val errorMessage: String? = null,
    val deviceStatusText: String = "",
    val isCharging: Boolean = false,
    val batteryBars: Int = 0,
    val isBrowsing: Boolean = false,
    val isLoadingFiles: Boolean = false,
    val browsePath: List<String> = emptyList(),
    val fileStructs: List<FileStruct> = emptyList(),
    val deviceFiles: List<DeviceFileItem> = emptyList(),
    val isClearingStorage: Boolean = false,
    val isDownloading: Boolean = false,
    val isCancellingDownload: Boolean = false,
    val downloadProgress: Int = 0,
    val downloadTotalBytes: Long = 0L,
    val downloadedBytes: Long = 0L,
    val downloadingFileName: String = "",
    val lastDownloadedPath: String? = null,
    val downloadedFileNames: Set<String> = emptySet(),
    val downloadedFilePaths: Map<String, String> = emptyMap(),
    val localRecordings: List<File> = emptyList(),
    val localRootName: String = "",
    val localBrowsePath: List<String> = emptyList(),
    val localBrowseFiles: List<OtgFileItem> = emptyList(),
    val playingLocalPath: String? = null,
    val isProcessingFile: Boolean = false,
    val processingProgress: Int = 0,
    val processingFileName: String = "",
    val showSettingsDialog: Boolean = false,
    val deviceSettings: Map<Int, Int> = emptyMap(),
    val pendingSettingKey: Int? = null,
    val isPlaying: Boolean = false,
    val playingName: String = "",
    val playPosition: Int = 0,
    val playDuration: Int = 0,
    val isRecording: Boolean = false,
    val isSavingRecording: Boolean = false,
    val transcript: String = "",
    val partialTranscript: String = "",
)
