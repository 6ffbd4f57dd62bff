/*
 * Immutable snapshot of the screen's connection, log, file-browse and download state; each change
 * is made by copying it with new field values.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.ble

import com.jieli.filebrowse.bean.FileStruct

/**
 * Updates happen through copy(), so list fields are replaced by new lists rather than edited in
 * place, and each unset field keeps its default.
 */
data class BleUiState(
    val isScanning: Boolean = false,
    val connectionState: Int = 0,
    val isServiceReady: Boolean = false,
    val logs: List<String> = emptyList(),
    val deviceName: String = "",
    val deviceAddress: String? = null,
    val firmwareVersion: String? = null,
    val isFileBrowsing: Boolean = false,
    val isFileLoading: Boolean = false,
    @JvmField
    val currentPath: List<String> = emptyList(),
    val currentFiles: List<FileStruct> = emptyList(),
    val isDownloading: Boolean = false,
    val downloadProgress: Int = 0,
    val totalFileSize: Long = 0,
    val downloadedBytes: Long = 0,
    val downloadedFilePath: String? = null,
    val downloadResult: String? = null,
) {
    companion object {
        /** Java's copy with defaults: a set bit in mask keeps that field's current value. */
        @JvmStatic
        fun copy(
            s: BleUiState, isScanning: Boolean, connectionState: Int, isServiceReady: Boolean, logs: List<String>?,
            deviceName: String?, deviceAddress: String?, firmwareVersion: String?, isFileBrowsing: Boolean,
            isFileLoading: Boolean, currentPath: List<String>?, currentFiles: List<FileStruct>?, isDownloading: Boolean,
            downloadProgress: Int, totalFileSize: Long, downloadedBytes: Long, downloadedFilePath: String?,
            downloadResult: String?, mask: Int,
        ): BleUiState {
            fun keep(bit: Int) = mask and (1 shl bit) != 0
            return BleUiState(
                if (keep(0)) s.isScanning else isScanning, if (keep(1)) s.connectionState else connectionState,
                if (keep(2)) s.isServiceReady else isServiceReady, if (keep(3)) s.logs else logs!!,
                if (keep(4)) s.deviceName else deviceName!!, if (keep(5)) s.deviceAddress else deviceAddress,
                if (keep(6)) s.firmwareVersion else firmwareVersion, if (keep(7)) s.isFileBrowsing else isFileBrowsing,
                if (keep(8)) s.isFileLoading else isFileLoading, if (keep(9)) s.currentPath else currentPath!!,
                if (keep(10)) s.currentFiles else currentFiles!!, if (keep(11)) s.isDownloading else isDownloading,
                if (keep(12)) s.downloadProgress else downloadProgress, if (keep(13)) s.totalFileSize else totalFileSize,
                if (keep(14)) s.downloadedBytes else downloadedBytes, if (keep(15)) s.downloadedFilePath else downloadedFilePath,
                if (keep(16)) s.downloadResult else downloadResult,
            )
        }
    }
}
