/*
 * Names the first commit's RecorderViewModel2 form and its download session (DenialReason, which
 * RecorderViewModel2 builds as DeviceFileDownloader) read each other by, for the same members: the
 * session's flags and stream, the view model's session, timeout job, controller, start time, state
 * and log, and the state's download fields under the session's sync names.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import android.bluetooth.BluetoothDevice
import com.renvavik.maiot_android.utils.OtgManager
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filterNotNull

typealias DeviceFileDownloader = DenialReason
typealias MgspCommandCallback = CustomCommandCallback

val DeviceFileItem.isDirectory: Boolean get() = isFolder
val DeviceFileItem.payload get() = fileStruct

/** The local folder being browsed; its first entry is the root's label. */
val RecorderDeviceUiState.localFolderPath get() = localBrowsePath

/* the session as RecorderViewModel2 reads it */
var DenialReason.active: Boolean
    get() = isRegistered
    set(value) { isRegistered = value }
val DenialReason.finished: Boolean get() = isFinished
var DenialReason.cancelled: Boolean
    get() = isCancelRequested
    set(value) { isCancelRequested = value }
var DenialReason.output: FileOutputStream?
    get() = outputStream
    set(value) { outputStream = value }

/* the view model as the session reads it */
var RecorderViewModel2.currentFileSession: DenialReason?
    get() = activeTransfer
    set(value) { activeTransfer = value }
var RecorderViewModel2.fileTransferTimeoutJob: Job?
    get() = cancelWaitJob
    set(value) { cancelWaitJob = value }
fun RecorderViewModel2.bluetoothManager() = controller
val RecorderViewModel2.transferStartNanos: Long get() = startNanos
val RecorderViewModel2.mutableUiState get() = uiState
fun RecorderViewModel2.appendLog(message: String) = showMessage(message)
fun RecorderViewModel2.onFileDownloaded() = onLocalFilesChanged()
fun RecorderViewModel2.Companion.formatFileSize(bytes: Long) = formatSize(bytes)
fun RecorderViewModel2.Companion.isSameDevice(viewModel: RecorderViewModel2, device: BluetoothDevice?, other: BluetoothDevice?) =
    viewModel.isSameDevice(device, other)

/** The OTG drive attached to the phone, as CollectRecordingStateLambda follows it. */
fun RecorderViewModel2.getPathHelper(): OtgManager = pathHelper
val OtgManager.stateFlow get() = AudioManager.attachedDrive.filterNotNull()

/* the state's download fields under the session's names */
val RecorderDeviceUiState.localFiles: List<File> get() = localRecordings
val RecorderDeviceUiState.syncFileExpectedBytes: Long get() = downloadTotalBytes
val RecorderDeviceUiState.syncedRelativePaths: Set<String> get() = downloadedFileNames
val RecorderDeviceUiState.syncDownloadedFiles: Map<String, String> get() = downloadedFilePaths

fun RecorderDeviceUiState.copy(
    isSyncing: Boolean = isDownloading,
    isFileTransferring: Boolean = isCancellingDownload,
    syncProgress: Int = downloadProgress,
    syncFileExpectedBytes: Long = downloadTotalBytes,
    syncFileReceivedBytes: Long = downloadedBytes,
    syncStateText: String? = lastDownloadedPath,
    syncedRelativePaths: Set<String> = downloadedFileNames,
    syncDownloadedFiles: Map<String, String> = downloadedFilePaths,
    localFiles: List<File> = localRecordings,
) = copy(
    isDownloading = isSyncing, isCancellingDownload = isFileTransferring, downloadProgress = syncProgress,
    downloadTotalBytes = syncFileExpectedBytes, downloadedBytes = syncFileReceivedBytes, lastDownloadedPath = syncStateText,
    downloadedFileNames = syncedRelativePaths, downloadedFilePaths = syncDownloadedFiles, localRecordings = localFiles,
)
