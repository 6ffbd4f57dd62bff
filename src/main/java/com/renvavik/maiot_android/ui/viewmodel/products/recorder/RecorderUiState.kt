/*
 * Holds one immutable snapshot of everything the recorder screen shows, grouped into Bluetooth
 * connection and device info, the device's file list and folder browsing, download progress,
 * transcription, local and OTG storage browsing, settings, logs, model download prompts and
 * on-device playback. Every field has a default, so the no-argument constructor gives the starting
 * state: disconnected, nothing loaded, no operation in progress. Since it is a data class, a
 * change is made by calling copy with only the fields that differ, and the rest are carried over
 * unchanged.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import com.renvavik.maiot_android.utils.BluetoothOperation
import java.io.File

/**
 * Equality compares every field, so two snapshots with the same values are equal even if built
 * separately. The current, local and OTG browse paths are lists of strings that start empty.
 * settingSchema starts as null, which is a different value from an empty list. The downloaded sets
 * and maps start empty, so nothing counts as downloaded, transcribed or copied until a copy fills
 * them in.
 */
data class RecorderUiState(
    val isScanning: Boolean = false,
    val connectionState: Int = BluetoothProfile.STATE_DISCONNECTED,
    val isReady: Boolean = false,
    val discoveredDevice: BluetoothDevice? = null,
    val connectedDeviceName: String = "",
    val cardTitle: String = "",
    val cardIcon: String = "",
    val batteryLevel: Int = -1,
    val isCharging: Boolean = false,
    val firmwareVersion: String = "",
    val rcspMachineCodeTest: String = "",
    val fileList: List<WifiFileInfo> = emptyList(),
    val isLoadingFileList: Boolean = false,
    val isFileBrowsing: Boolean = false,
    val currentPath: List<String> = emptyList(),
    val currentBrowseItems: List<WifiFileInfo> = emptyList(),
    val supportsHierarchicalBrowse: Boolean = false,
    val isDownloading: Boolean = false,
    val isDownloadCancelling: Boolean = false,
    val downloadProgress: Int = 0,
    val downloadTotalBytes: Long = 0L,
    val downloadedBytes: Long = 0L,
    val downloadedFileName: String = "",
    val downloadedFilePath: String? = null,
    val downloadedRelativePaths: Set<String> = emptySet(),
    val downloadedFilePaths: Map<String, String> = emptyMap(),
    val isTranscribing: Boolean = false,
    val isSavingTranscription: Boolean = false,
    val transcribeText: String = "",
    val transcribePartialText: String = "",
    val recordings: List<TranscriptionRecord> = emptyList(),
    val localDownloadFiles: List<File> = emptyList(),
    val localCurrentPath: List<String> = emptyList(),
    val localBrowseItems: List<BrowseItem> = emptyList(),
    val transcribedAudioPaths: Set<String> = emptySet(),
    val settingSchema: List<ScreenSchema>? = null,
    val settingValues: Map<String, String> = emptyMap(),
    val isSyncingSettings: Boolean = false,
    val logs: List<LogEntry> = emptyList(),
    val showModelDownload: Boolean = false,
    val modelsToDownload: List<String> = emptyList(),
    val isFirstTimeDownload: Boolean = false,
    val playingFilePath: String? = null,
    val isDevicePlaying: Boolean = false,
    val devicePlayingFileName: String = "",
    val devicePlayCurrentTimeMs: Int = 0,
    val devicePlayTotalTimeMs: Int = 0,
    val isDeletingFiles: Boolean = false,
    // OTG 存储
    val otgConnected: Boolean = false,
    val otgMounting: Boolean = false,
    val otgDeviceName: String = "",
    val otgCurrentPath: List<String> = emptyList(),
    val otgBrowseItems: List<BrowseItem> = emptyList(),
    val isOtgCopying: Boolean = false,
    val otgCopyProgress: Int = 0,
    val otgCopyFileName: String = "",
    val otgCopiedFileNames: Set<String> = emptySet(),
    val needBluetoothEnable: Boolean = false,
    val showBluetoothSettingsDialog: Boolean = false,
    val bluetoothOperationRequest: BluetoothOperation? = null,
    val serialNumber: String = "",
    val deviceStatus: Int = 0,
    val opusRate: String = "32k",
    val sessionList: List<Any> = emptyList(),
    val isBleMode: Boolean = false,
    val requestEnableBluetooth: Boolean = false,
    val showBluetoothGuideDialog: Boolean = false,
    // SD-card clear, download, log and recording pieces of the first commit (SdCardClearJob, FileDeleteCommandCallback, ResetUiStateJob, FinishRecordingCoroutine, FilterRecordsByCodeLambda)
    val isClearingAll: Boolean = false,
    val isPaused: Boolean = false,
    val shouldScrollToBottom: Boolean = false,
    val currentRecordingId: String? = null,
    val currentPacketId: Int? = null,
    val records: List<app.entity.RecordingEntity> = emptyList(),
    val existingFileNames: Set<String> = emptySet(),
    /** The storage the device reports (RCSP: its online storage's name); the banner shows it. */
    val storageInfo: String = ""
)
