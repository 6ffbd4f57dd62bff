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
    @JvmField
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
    val isAe05Ready: Boolean,
    /** The one field with a default: cleared by resetBleState (BleStateResetCoroutine), set by no step in the tree. */
    val resetSuccess: Boolean = false
) {
    companion object {
        /** Java's copy with defaults: a set bit in mask keeps that field's current value. */
        @JvmStatic
        fun copy(
            s: UiState2, isScanning: Boolean, connectionState: Int, isServiceReady: Boolean, logs: List<String>?,
            deviceName: String?, deviceAddress: String?, firmwareVersion: String?, isFileBrowsing: Boolean,
            isFileLoading: Boolean, currentPath: List<String>?, currentFiles: List<com.jieli.filebrowse.bean.FileStruct>?,
            isDownloading: Boolean, downloadProgress: Int, totalFileSize: Long, downloadedBytes: Long,
            downloadedFilePath: String?, downloadResult: String?, isRecording: Boolean, mgspRecordingState: BleConnectState?,
            mgspRecordingStats: RecordingStats?, isTranscribing: Boolean, transcribeText: String?,
            transcribePartialText: String?, recordedWavPath: String?, isAe05Ready: Boolean, mask: Int,
        ): UiState2 {
            fun keep(bit: Int) = mask and (1 shl bit) != 0
            return UiState2(
                if (keep(0)) s.isScanning else isScanning, if (keep(1)) s.connectionState else connectionState,
                if (keep(2)) s.isServiceReady else isServiceReady, if (keep(3)) s.logs else logs!!,
                if (keep(4)) s.deviceName else deviceName!!, if (keep(5)) s.deviceAddress else deviceAddress!!,
                if (keep(6)) s.firmwareVersion else firmwareVersion!!, if (keep(7)) s.isFileBrowsing else isFileBrowsing,
                if (keep(8)) s.isFileLoading else isFileLoading, if (keep(9)) s.currentPath else currentPath!!,
                if (keep(10)) s.currentFiles else currentFiles!!, if (keep(11)) s.isDownloading else isDownloading,
                if (keep(12)) s.downloadProgress else downloadProgress, if (keep(13)) s.totalFileSize else totalFileSize,
                if (keep(14)) s.downloadedBytes else downloadedBytes, if (keep(15)) s.downloadedFilePath else downloadedFilePath,
                if (keep(16)) s.downloadResult else downloadResult, if (keep(17)) s.isRecording else isRecording,
                if (keep(18)) s.mgspRecordingState else mgspRecordingState!!, if (keep(19)) s.mgspRecordingStats else mgspRecordingStats!!,
                if (keep(20)) s.isTranscribing else isTranscribing, if (keep(21)) s.transcribeText else transcribeText!!,
                if (keep(22)) s.transcribePartialText else transcribePartialText!!,
                if (keep(23)) s.recordedWavPath else recordedWavPath, if (keep(24)) s.isAe05Ready else isAe05Ready,
                s.resetSuccess,
            )
        }
    }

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
