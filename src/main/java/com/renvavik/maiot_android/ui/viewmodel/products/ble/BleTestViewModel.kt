/*
 * Drives a BLE test screen: stopping scans, downloading a file while decoding it, and live
 * transcription. All of these are reported through one immutable state object in stateFlow. During
 * a download, DecodeLoopJob drains the decoder channel into audioWriter. DownloadFinishedJob then
 * completes the transfer, or stopDecoding aborts it. Transcript pieces arrive through
 * ResultDispatcher with selector 0 and are passed to SentenceUpdateJob.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.ble

import com.renvavik.maiot_android.ui.screens.device.DeviceActionLambda
import android.app.Application
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.os.Environment
import audio.WavFileWriter
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.open

import androidx.compose.foundation.text.selection.x0
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import com.google.android.gms.internal.mlkit_common.za_2
import com.renvavik.maiot_android.speech.RealtimeTranscriber
import com.renvavik.maiot_android.utils.AppLogger

import audio.PcmWriter
import app.ble.BleManager

import java.io.File
import java.util.ArrayList
import java.util.Calendar

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class BleTestViewModel(
    application: Application,
) : AndroidViewModel(application) {

    val bleClient = BleManager.getInstance(application)

    val bufferPool = x0(3)

    @JvmField var speechManager: RealtimeTranscriber? = null
    @JvmField var transcriptionTimer: x0? = null

    /**
     * Every change goes through update with copy, which retries atomically, so updates from
     * different coroutines don't overwrite each other.
     */
    @JvmField val stateFlow = MutableStateFlow(
        BleTestUiState(
            isScanning = false,
            connectionState = 0,
            isReady = false,
            fileList = emptyList(),
            logs = emptyList(),
            isDownloading = false,
            downloadProgress = 0f,
            downloadFileName = "",
            downloadedFilePath = null,
            isTranscribing = false,
            transcribeText = "",
            transcribePartialText = "",
            opusRate = "0.00 KB/s"
        )
    )

    val state = stateFlow.asStateFlow()

    val logLines = SnapshotStateList<String>()

    val displayLines: List<String> = logLines

    /**
     * decoder, readJob, audioWriter and filePath exist only during a download; both
     * DownloadFinishedJob and stopDecoding reset them to null.
     */
    var decoder: Channel<ByteArray>? = null
    var filePath: String? = null
    var readJob: Job? = null

    var audioWriter: PcmWriter? = null

    var speechRecognizer: RealtimeTranscriber? by ::speechManager

    var sessionHandle: x0? by ::transcriptionTimer

    var downloadedBytes: Long = 0L
    var startNanos: Long = 0L

    @JvmField var recordStartNanos: Long = 0L
    @JvmField var recordedBytes: Long = 0L

    /**
     * Volatile because stopTranscription sets it on the caller's thread while StopSpeechJob clears
     * it on an IO thread.
     */
    @Volatile
    var stopping: Boolean = false

    var lastReportTime: Long = 0L

    init {
        bleClient.listener = za_2(6, this)
    }

    /**
     * Final sentences are held by sentenceIndex, with empty slots filling gaps until their text
     * arrives.
     */
    val sentences = ArrayList<String>()

    /**
     * stopDecoding does nothing here unless a download is still running.
     */
    override fun onCleared() {
        stopDecoding()
        speechRecognizer?.release()
        speechRecognizer = null
        sessionHandle?.k()
        bleClient.listener = null
    }

    fun appendLog(message: String) {
        val calendar = Calendar.getInstance()
        val time = String.format(
            "%02d:%02d:%02d",
            calendar.get(Calendar.HOUR_OF_DAY),
            calendar.get(Calendar.MINUTE),
            calendar.get(Calendar.SECOND),
        )
        val line = "[$time] $message"
        // 新日志在最前，最多保留 100 条
        stateFlow.update {
            // The newest line goes first, and a 101st entry pushes out the oldest.
            it.copy(logs = (listOf(line) + it.logs).take(100))
        }
        AppLogger.debug("BleTestViewModel", message)
    }

    fun stopScan() {
        stateFlow.update {
            it.copy(isScanning = false)
        }
        bleClient.stopScan()
        appendLog("停止扫描")
    }

    /**
     * Unlike DownloadFinishedJob, this cancels the channel and job instead of draining them, so
     * queued frames are dropped and the partial file is deleted; a failed delete is only logged.
     */
    fun stopDecoding() {
        if (!stateFlow.value.isDownloading) {
            return
        }
        decoder?.cancel()
        decoder = null
        readJob?.cancel()
        readJob = null
        AppLogger.debug("BleTestViewModel", "解码协程已停止")
        audioWriter?.close()
        audioWriter = null
        bufferPool.k()
        val path = filePath
        if (path != null) {
            try {
                File(path).delete()
            } catch (e: Exception) {
                AppLogger.errorWithCause("BleTestViewModel", "Failed to delete incomplete file", e)
            }
        }
        filePath = null
        stateFlow.update {
            it.copy(
                isDownloading = false,
                downloadProgress = 0f,
                downloadFileName = "",
            )
        }
        appendLog("下载已取消")
    }

    fun stopTranscription() {
        // Prevents a second stop while StopSpeechJob is still running.
        if (stopping) {
            return
        }
        stopping = true
        // The recognizer stop runs on IO, so the state change and device command below don't wait
        // for it.
        viewModelScope.launch(Dispatchers.IO) {
            StopSpeechJob()
        }
        sessionHandle?.k()
        sessionHandle = null
        stateFlow.update {
            it.copy(isTranscribing = false)
        }
        bleClient.sendCommand(1, byteArrayOf(2))
        appendLog("发送命令: 停止实时转写")
    }

    // Names the test tool's other pieces (BleCommandRunnable, the device rows, the download
    // action) use for the members above.
    @JvmField val uiState = stateFlow
    val _uiState get() = stateFlow
    @JvmField val bleManager = bleClient
    @JvmField val devices = SnapshotStateList<BluetoothDevice>()
    @JvmField val scannedDevices = devices
    @JvmField val transcriptBuffer = sentences
    val opusDecoder get() = bufferPool
    var decodeChannel by ::decoder
    var decodeJob by ::readJob
    var outputFilePath by ::filePath
    var wavWriter by ::audioWriter
    var receivedBytes by ::downloadedBytes
    var downloadStartNanos by ::startNanos
    var totalBytes = 0L
    fun addLog(message: String) = appendLog(message)
    fun appContext(): Context = getApplication()
    val appContext: Context get() = getApplication()

    /** Connects as a scanned device row does: DeviceActionLambda kind 3. */
    fun connectToDevice(device: BluetoothDevice) = DeviceActionLambda(3, this, device).invoke()

    /** Starts a download as the file row's action does: DeviceActionLambda kind 4. */
    fun startDownload(fileInfo: BleFileInfo) = DeviceActionLambda(4, this, fileInfo).invoke()
}
