/*
 * Holds one immutable snapshot of the BLE screen: scanning and connection, file browsing, download
 * progress, recording, transcription, and readiness flags. It is meant to be replaced through copy
 * rather than mutated.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.ble

/**
 * Every field is required and none has a default. Because this is a data class, equality is by
 * value, and StateFlow drops an update whose copy equals the current value, so no emission
 * happens.
 */
data class UiState2(
    val isScanning: Boolean,
    val connectionState: Int,
    val isServiceReady: Boolean,
    val logs: List<String>,
    val deviceName: String,
    val deviceAddress: String,
    val firmwareVersion: String,
    val isFileBrowsing: Boolean,
    val isFileLoading: Boolean,
    val currentPath: List<String>,
    val currentFiles: List<com.jieli.filebrowse.bean.FileStruct>,
    val isDownloading: Boolean,
    val downloadProgress: Int,
    val totalFileSize: Long,
    val downloadedBytes: Long,
    val downloadedFilePath: String?,
    val downloadResult: String?,
    val isRecording: Boolean,
    val mgspRecordingState: BleConnectState,
    val mgspRecordingStats: RecordingStats,
    val isTranscribing: Boolean,
    val transcribeText: String,
    val transcribePartialText: String,
    val recordedWavPath: String?,
    val isAe05Ready: Boolean
) {
    // Printed under the state's short name "UiState"
    override fun toString(): String =
        "UiState(isScanning=$isScanning, connectionState=$connectionState, isServiceReady=$isServiceReady, " +
            "logs=$logs, deviceName=$deviceName, deviceAddress=$deviceAddress, firmwareVersion=$firmwareVersion, " +
            "isFileBrowsing=$isFileBrowsing, isFileLoading=$isFileLoading, currentPath=$currentPath, " +
            "currentFiles=$currentFiles, isDownloading=$isDownloading, downloadProgress=$downloadProgress, " +
            "totalFileSize=$totalFileSize, downloadedBytes=$downloadedBytes, downloadedFilePath=$downloadedFilePath, " +
            "downloadResult=$downloadResult, isRecording=$isRecording, mgspRecordingState=$mgspRecordingState, " +
            "mgspRecordingStats=$mgspRecordingStats, isTranscribing=$isTranscribing, transcribeText=$transcribeText, " +
            "transcribePartialText=$transcribePartialText, recordedWavPath=$recordedWavPath, isAe05Ready=$isAe05Ready)"
}
