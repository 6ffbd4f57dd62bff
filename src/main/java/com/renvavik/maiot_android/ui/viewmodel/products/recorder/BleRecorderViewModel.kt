/*
 * Runs a Bluetooth LE recorder screen: it checks that Bluetooth is on, scans for and connects to
 * devices through BleManager, asks the device for its file list, downloads a recording into a WAV
 * file, and starts or stops live transcription. It also browses local folders of downloaded audio
 * and deletes files. Every change goes first into the private `state` flow, and publishState()
 * then copies it into the base class's `mutableState`, so each update must be followed by
 * publishState() before the UI sees it. A download creates a writer and a frame channel in
 * showDetail(); a coroutine drains the channel into the writer, and reset() tears both down.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import android.annotation.SuppressLint
import android.app.Application
import android.bluetooth.BluetoothAdapter
import androidx.compose.foundation.text.selection.x0
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.viewModelScope
import audio.WavFileWriter
import app.ble.BleManager
import com.google.android.gms.internal.mlkit_common.za_2
import com.google.android.gms.internal.mlkit_common.zc
import com.renvavik.maiot_android.speech.MgSpeechManager
import com.renvavik.maiot_android.ui.viewmodel.products.ble.ResultDispatcher
import com.renvavik.maiot_android.data.manager.SavedDeviceManager
import com.renvavik.maiot_android.utils.AppLogger
import com.renvavik.maiot_android.utils.OtgFileItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Silences lint's missing-permission check for the whole class, so the Bluetooth permissions must
 * already be granted before scan, connect or command calls run.
 */
@SuppressLint("MissingPermission")
class BleRecorderViewModel(application: Application) : BaseRecorderViewModel(application) {
    @JvmField var recordTotal = 0L
    @JvmField var recordDuration = 0L
    /**
     * Makes sure the enable-Bluetooth request is raised only once; a later success in
     * startRecording() or onDismiss() clears it.
     */
    var btPromptShown: Boolean = false
    /**
     * Volatile because dismissDialog() clears it from an IO coroutine while other methods read it;
     * while it is true, release() will not start a new transcription.
     */
    @Volatile var stopping = false
    var monitorJob: Job? = null
    @JvmField var scanActive = false
    var wavWriter: WavFileWriter? = null
    var fileSize = 0L
    var writtenBytes = 0L
    /**
     * Path of the WAV file being written; reset() deletes that file if the download is abandoned.
     */
    var pendingFilePath: String? = null
    var startNanos = 0L
    /**
     * Volatile; reset() still runs its teardown when this is set, even if isDownloading is already
     * false.
     */
    @Volatile var downloadCancelled = false
    /**
     * Closing this channel ends the drain loop that showDetail() starts.
     */
    var frameChannel: Channel<ByteArray>? = null
    var downloadJob: Job? = null
    var speechRecognizer: MgSpeechManager? = null
    var ticker: x0? = null
    /**
     * Returned by getRootFolder() and passed to FileManager.listDownloadedFiles().
     */
    val downloadTag = "ble_download"
    @JvmField val bleManager: BleManager = BleManager.getInstance(application)
    val ringBuffer = x0(3)
    var deviceName = ""
    var folderPath = ""
    /**
     * The arguments are positional, so their order must match BleRecorderUiState's constructor.
     * reset() restores the "0.00 KB/s" rate text. connectionState 0 is the only value that allows
     * startScan(), and dismissDialog() sends its device command only at 2.
     */
    val state = MutableStateFlow(
        BleRecorderUiState(
            false, 0, false, -1, false, "", "", 0, "", "", emptyList(), false, false, 0, "", null,
            emptyMap(), emptySet(), null, false, "", "", "0.00 KB/s", emptyList(), emptyList(),
            zc.e("手机本地"), emptyList(), emptyList()
        )
    )
    val logLines = SnapshotStateList<android.bluetooth.BluetoothDevice>()
    val fileKeys = linkedMapOf<String, Int>()
    val scannedItems = ArrayList<String>()

    init {
        // A single callback slot; leavePage() sets it to null again.
        bleManager.callback = za_2(8, this)
    }

    /**
     * Sets the playing file and mirrors it to the UI; stopRecording() clears it.
     */
    override fun showMessage(filePath: String) {
        state.update { it.copy(playingFilePath = filePath) }
        publishState()
    }

    override fun onPaused() {}

    /**
     * Deletes the folder open in the local browser, then calls isBusy() to step up to its parent
     * and relist it. Element 0 of localCurrentPath is the root label and never becomes part of the
     * file path. For example, [root, a, b] deletes <dir>/a/b, and a path of size 1 deletes
     * nothing.
     */
    override fun onPrepared() {
        val currentPath = state.value.localCurrentPath
        if (currentPath.size > 1) {
            val folder = File(getCurrentDir(), currentPath.drop(1).joinToString("/"))
            if (folder.exists() && folder.isDirectory) {
                folder.deleteRecursively()
                logMessage("已删除文件夹: ${folder.name}")
                isBusy()
            }
        }
    }

    // Moves the local browser one level up; returns false when already at the root.
    override fun isBusy(): Boolean {
        val currentPath = state.value.localCurrentPath
        // For example, [root, a] gives a parent of [root] and an empty relative path, so the root
        // directory itself is listed.
        if (currentPath.size <= 1) return false
        val parentPath = currentPath.dropLast(1)
        val relative = parentPath.drop(1).joinToString("/")
        val root = getCurrentDir()
        // Keeps only folders and .mp3, .wav and .opus files (the extension check ignores case),
        // with folders first and then by name; if listFiles() returns null, the list is empty.
        val items = (if (relative.isNotEmpty()) File(root, relative) else root).listFiles()
            ?.filter { it.isDirectory || it.name.lowercase().endsWith(".mp3") || it.name.lowercase().endsWith(".wav") || it.name.lowercase().endsWith(".opus") }
            ?.map { OtgFileItem(it.name, it.isDirectory, it, 0L) }
            ?.sortedWith(compareBy({ !it.isFolder }, { it.name })) ?: emptyList()
        state.update { it.copy(localCurrentPath = parentPath, localBrowseItems = items) }
        publishState()
        return true
    }

    /**
     * Clears the request flag once it has been handled, so the prompt is not shown again.
     */
    override fun onReset() { mutableState.update { it.copy(requestEnableBluetooth = false) } }

    override fun startRecording() {
        // Any exception from the adapter check counts as Bluetooth being off.
        val enabled = try {
            BluetoothAdapter.getDefaultAdapter()?.isEnabled == true
        } catch (e: Exception) {
            false
        }
        if (enabled) {
            btPromptShown = false
            startScan()
            return
        }
        if (!btPromptShown) {
            btPromptShown = true
            appendLog2("蓝牙未开启，请求用户开启...")
            mutableState.update { it.copy(requestEnableBluetooth = true) }
        }
    }

    override fun stopRecording() { state.update { it.copy(playingFilePath = null) }; publishState() }
    /** The player dialog closed: the BLE page's own playing file is cleared (publishState would bring the base's back). */
    override fun clearPlayingFile() = stopRecording()

    override fun leavePage() {
        // Cancels the monitor and any download first; reset() deletes a partly written file. Then
        // it releases the recognizer, detaches the callback, and stops scanning and disconnects.
        monitorJob?.cancel()
        reset()
        speechRecognizer?.release()
        speechRecognizer = null
        ticker?.k()
        bleManager.callback = null
        scanActive = false
        bleManager.stopScan()
        bleManager.gatt?.disconnect()
        logMessage("退出日志详情页面，清理并断开连接")
    }

    override fun getRootFolder(): String = downloadTag

    // Names the pieces beside this file use for the fields above.
    var currentCardId = ""
    fun S(): Application = getApplication()
    @JvmField val uiState2 = state
    val _uiState2 get() = state
    val audioRecorder get() = frameChannel
    var opusDecoder: x0? by ::ticker
    val startTime get() = startNanos
    val totalWritten get() = writtenBytes
    fun logMessage(message: String) = appendLog2(message)
    override fun onClear2() = reset()
    override fun disconnect() = leavePage()
    val scannedDevices get() = logLines
    val deviceRssi get() = fileKeys
    var autoConnectJob: Job? by ::monitorJob
    var isAutoConnecting by ::scanActive
    /** The card's Bluetooth name: a scanned recorder of that name is connected at once. */
    val nameFilter get() = deviceName
    /** The recorder last bound to this card's code, reconnected as soon as it is seen. */
    val boundMac get() = if (currentSubDir.isBlank()) "" else SavedDeviceManager.findByMachineCode(currentSubDir).firstOrNull()?.address.orEmpty()
    var receivedBytes = 0L
    fun stopScan() = resetScan()
    override fun onRefresh() = toggle()
    fun launchTimeSync() = viewModelScope.launch { DeviceTimeSyncRoutine(this@BleRecorderViewModel).invoke() }
    suspend fun transcribeLocalFile(path: String, item: OtgFileItem, result: androidx.compose.runtime.snapshots.o_2) = startRecordingWithContext(path, item, this, result)

    /**
     * Stops the scan before connecting.
     */
    fun connectDevice(address: String) { resetScan(); bleManager.connect(address); appendLog2("正在连接: $address") }

    private var scanTimeoutJob: Job? = null

    fun startScan() {
        // Scans only while disconnected (connectionState 0).
        if (state.value.connectionState != 0) return
        logLines.clear()
        fileKeys.clear()
        scanActive = false
        state.update { it.copy(isScanning = true) }
        publishState()
        bleManager.bluetoothAdapter?.bluetoothLeScanner?.startScan(bleManager.scanCallback)
        AppLogger.log("BleManager", "BLE 扫描启动")
        appendLog2("Silent scan started...")
        // Gives up after 60 seconds, but only if no connection was made in the meantime.
        scanTimeoutJob?.cancel()
        scanTimeoutJob = viewModelScope.launch {
            delay(60_000)
            if (state.value.connectionState == 0) {
                appendLog2("Scan timeout (1min)")
                resetScan()
            }
        }
    }

    /**
     * Adds a line like "[14:03:07.125] message" to the UI log. At the 201st entry the oldest one
     * is dropped, so the 200 newest are kept.
     */
    fun appendLog2(message: String) {
        val ts = SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(Date())
        state.update {
            val lines = it.logs.toMutableList()
            lines.add("[$ts] $message")
            if (lines.size > 200) lines.removeAt(0)
            it.copy(logs = lines)
        }
        publishState()
        AppLogger.log("Oem0x5aRecorderVM", message)
    }

    override fun onResumed() {
        // Sends command 2 with payload [9] and empties the shown list at once, without waiting for
        // a reply from the device.
        bleManager.sendCommand(2.toByte(), byteArrayOf(9))
        state.update { it.copy(fileList = emptyList()) }
        publishState()
        appendLog2("清空设备所有文件")
    }

    fun resetScan() { state.update { it.copy(isScanning = false) }; publishState(); bleManager.stopScan() }

    /**
     * Copies every field into the base state. rcspMachineCodeTest takes folderPath instead of a
     * state field, isBleMode is always true, and transcribedAudioPaths is built from the non-null
     * audio paths of the recordings.
     */
    fun publishState() {
        val s = state.value
        mutableState.update {
            it.copy(
                isScanning = s.isScanning, connectionState = s.connectionState, isReady = s.isReady,
                connectedDeviceName = s.connectedDeviceName, cardTitle = s.cardTitle, rcspMachineCodeTest = folderPath,
                batteryLevel = s.batteryLevel, isCharging = s.isCharging, firmwareVersion = s.firmwareVersion,
                fileList = s.fileList, isLoadingFileList = s.isLoadingFileList, isDownloading = s.isDownloading,
                downloadProgress = s.downloadProgress, downloadedFileName = s.downloadFileName,
                downloadedFilePath = s.downloadedFilePath, downloadedRelativePaths = s.downloadedRelativePaths,
                downloadedFilePaths = s.downloadedFilePaths, isTranscribing = s.isTranscribing,
                transcribeText = s.transcribeText, transcribePartialText = s.transcribePartialText,
                recordings = s.recordings, localCurrentPath = s.localCurrentPath, localBrowseItems = s.localBrowseItems,
                transcribedAudioPaths = s.recordings.mapNotNull { recording -> recording.audioPath }.toSet(),
                sessionList = s.sessionList, isBleMode = true, playingFilePath = s.playingFilePath
            )
        }
    }

    /**
     * true means the user agreed to turn Bluetooth on, so scanning starts; false opens the guide
     * dialog.
     */
    override fun onSpeakingChanged(speaking: Boolean) {
        if (speaking) {
            appendLog2("用户允许开启蓝牙，开始扫描")
            startScan()
            return
        }
        appendLog2("用户拒绝开启蓝牙，弹出引导对话框")
        mutableState.update { it.copy(showBluetoothGuideDialog = true) }
    }

    private var cardDataJob: Job? = null

    /**
     * Starts four separate IO coroutines that are not ordered against each other. The observing
     * one collects until viewModelScope is cancelled or a later call replaces it, and only logs a name that is new and
     * non-empty.
     */
    override fun onTextUpdated(cardId: String) {
        currentCardId = cardId
        viewModelScope.launch(Dispatchers.IO) {
            val (name, title) = DataProvider.getProductDisplayName(getApplication<Application>(), cardId)
            deviceName = name
            state.update { s -> s.copy(cardTitle = title ?: "") }
            publishState()
        }
        viewModelScope.launch(Dispatchers.IO) { DataProvider.clearCardData(cardId) }
        cardDataJob?.cancel()
        cardDataJob = viewModelScope.launch(Dispatchers.IO) {
            DataProvider.observeCardData(getApplication<Application>(), cardId).collect { data ->
                data["deviceName"]?.let { n ->
                    if (n.isNotEmpty() && n != deviceName) {
                        deviceName = n
                        appendLog2("设备已重新归档，自动连接: $n")
                    }
                }
            }
        }
        viewModelScope.launch(Dispatchers.IO) {
            val (paths, keys) = FileManager.listDownloadedFiles(getApplication<Application>(), getRootFolder())
            state.update { it.copy(downloadedFilePaths = paths, downloadedRelativePaths = keys) }
            publishState()
        }
    }

    override fun reset() {
        // Does nothing unless a download is running or was cancelled; showDetail() clears the
        // cancelled flag again.
        if (!state.value.isDownloading && !downloadCancelled) return
        downloadCancelled = true
        bleManager.transcribeCancelled = true
        // The recorder is told to stop sending the file (SendStopCommandRoutine retries the write).
        viewModelScope.launch(Dispatchers.IO) { SendStopCommandRoutine(this@BleRecorderViewModel).invoke() }
        // Closing the channel ends the drain loop before the job is cancelled and the writer is
        // closed.
        frameChannel?.close()
        frameChannel = null
        downloadJob?.cancel()
        downloadJob = null
        wavWriter?.close()
        wavWriter = null
        ringBuffer.k()
        pendingFilePath?.let { p ->
            val file = File(p)
            if (file.exists()) {
                file.delete()
                appendLog2("已删除未下载完成的文件: ${file.name}")
            }
        }
        pendingFilePath = null
        state.update { it.copy(isDownloading = false, downloadProgress = 0, downloadFileName = "", downloadedFilePath = null, opusRate = "0.00 KB/s") }
        publishState()
        // Refreshes the file list on IO after the state has been reset.
        viewModelScope.launch(Dispatchers.IO) { refreshFileList() }
    }

    override fun dismissDialog() {
        // Ignores repeated calls while a stop is still running.
        if (!state.value.isTranscribing || stopping) return
        stopping = true
        ticker?.k()
        ticker = null
        state.update { it.copy(isTranscribing = false, transcribeText = "", transcribePartialText = "") }
        publishState()
        // Sends command 1 with payload [2] only when connected; release() sends [0] to start.
        if (state.value.connectionState == 2) bleManager.sendCommand(1.toByte(), byteArrayOf(2))
        viewModelScope.launch(Dispatchers.IO) {
            // stopping becomes false only after the recognizer's stop() returns.
            speechRecognizer?.stop()
            stopping = false
        }
        appendLog2("停止实时转写")
    }

    override fun onDismiss() { btPromptShown = false; mutableState.update { it.copy(showBluetoothGuideDialog = false) } }

    /** The guide dialog's buttons (BluetoothEnableFailedEffect): the system's Bluetooth settings, or another try at connecting. */
    override fun onOpenBluetoothSettings(context: android.content.Context) {
        onDismiss()
        context.startActivity(android.content.Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS))
    }
    override fun onRefreshDevices() { onDismiss(); startRecording() }

    override fun showDetail(fileInfo: BleRecorderFileInfo) {
        // Only one download at a time.
        if (state.value.isDownloading) return
        downloadCancelled = false
        bleManager.transcribeCancelled = false
        // Aborts before any file is created if j() returns false.
        if (!ringBuffer.j()) {
            appendLog2("Opus 解码器初始化失败")
            return
        }
        val dir = getCurrentDir()
        if (!dir.exists()) dir.mkdirs()
        val wavFile = File(dir, "${v8.g_2.N(fileInfo.name)}_${System.currentTimeMillis()}.wav")
        pendingFilePath = wavFile.absolutePath
        // If open() fails, the method returns with isDownloading still false, so reset() will not
        // delete pendingFilePath.
        val writer = WavFileWriter(wavFile.absolutePath, 8)
        wavWriter = writer
        if (!writer.open()) {
            appendLog2("无法创建输出文件")
            ringBuffer.k()
            return
        }
        // fileSize comes from the device listing; writtenBytes is then increased only by the drain
        // coroutine.
        fileSize = fileInfo.size
        writtenBytes = 0L
        startNanos = System.nanoTime()
        state.update { s -> s.copy(isDownloading = true, downloadProgress = 0, downloadFileName = fileInfo.name, downloadedFilePath = null) }
        publishState()
        // An unlimited buffer means senders never wait, but frames pile up in memory if writing
        // falls behind.
        frameChannel = Channel(Channel.UNLIMITED)
        downloadJob = viewModelScope.launch(Dispatchers.IO) {
            val channel = frameChannel ?: return@launch
            for (frame in channel) {
                wavWriter?.write(frame)
                writtenBytes += frame.size
            }
        }
        // Opcode at offset 0, encoded file id from offset 5.
        val encodedId = com.google.android.gms.common.api.d_2.e(fileInfo.fileId)
        // For example, a 4-byte encoded id gives a 9-byte payload [2,0,0,0,0,id0,id1,id2,id3], so
        // bytes 1 to 4 stay zero.
        val payload = ByteArray(encodedId.size + 5)
        payload[0] = 2
        System.arraycopy(encodedId, 0, payload, 5, encodedId.size)
        bleManager.sendCommand(2.toByte(), payload)
        appendLog2("开始下载: ${fileInfo.name}")
    }

    override fun release() {
        // Refuses to start while a previous stop is still in progress.
        if (stopping) return
        // The recognizer is created once and reused on later starts; leavePage() releases it.
        if (speechRecognizer == null) {
            speechRecognizer = MgSpeechManager(context).also { it.configure("auto", true) }
            speechRecognizer?.onResult = ResultDispatcher(this, 3)
        }
        // A new instance is made on every start, and the result of j() is not checked.
        val decoder = x0(3)
        decoder.j()
        ticker = decoder
        scannedItems.clear()
        state.update { it.copy(isTranscribing = true, transcribeText = "", transcribePartialText = "") }
        publishState()
        speechRecognizer?.start()
        bleManager.sendCommand(1.toByte(), byteArrayOf(0))
        appendLog2("开始实时转写")
    }

    override fun setTitle(detailId: String) {
        viewModelScope.launch(Dispatchers.IO) { DataProvider.loadDetail(detailId) }
    }

    override fun updateState(item: OtgFileItem, snapshotState: androidx.compose.runtime.snapshots.o_2) {
        val file = item.file
        // Transcribes only real files, and only when ensureModelsReady() returns true.
        if (!item.isFolder && file != null && ensureModelsReady()) {
            val absolutePath = file.absolutePath
            viewModelScope.launch(Dispatchers.IO) { transcribeLocalFile(absolutePath, item, snapshotState) }
        }
    }

    override fun toggle() {
        // isLoadingFileList stays true until something else clears it after command 2 with payload
        // [0] is sent.
        state.update { it.copy(fileList = emptyList(), isLoadingFileList = true) }
        publishState()
        bleManager.sendCommand(2.toByte(), byteArrayOf(0))
        appendLog2("获取文件列表...")
    }

    override fun select(item: OtgFileItem) {
        // Opens only folders and adds the folder's name to the browse path.
        if (!item.isFolder) return
        val currentPath = state.value.localCurrentPath
        val items = item.file?.listFiles()
            ?.filter { it.isDirectory || it.name.lowercase().endsWith(".mp3") || it.name.lowercase().endsWith(".wav") || it.name.lowercase().endsWith(".opus") }
            ?.map { OtgFileItem(it.name, it.isDirectory, it, 0L) }
            ?.sortedWith(compareBy({ !it.isFolder }, { it.name })) ?: emptyList()
        state.update { s -> s.copy(localCurrentPath = currentPath + item.name, localBrowseItems = items) }
        publishState()
    }

    override fun setLanguage(filePath: String) {
        // A failed delete is ignored, and the state is cleaned up anyway.
        try { File(filePath).delete() } catch (_: Exception) {}
        val paths = state.value.downloadedFilePaths.toMutableMap()
        // Only the first key whose value is filePath is removed from both collections; if it was
        // playing, playback is cleared too.
        val key = paths.entries.firstOrNull { it.value == filePath }?.key
        if (key != null) paths.remove(key)
        val relPaths = state.value.downloadedRelativePaths.toMutableSet()
        if (key != null) relPaths.remove(key)
        state.update { it.copy(downloadedFilePaths = paths, downloadedRelativePaths = relPaths, playingFilePath = if (it.playingFilePath == filePath) null else it.playingFilePath) }
        publishState()
        appendLog2("已删除本地文件: ${File(filePath).name}")
        refreshFileList()
    }

    override fun setRange(from: Int, to: Int) {}

    override fun onItemUpdated(item: DeviceFileItem) {
        val fileInfo = item.fileInfo ?: return
        val fileId = fileInfo.fileId
        val encodedId = com.google.android.gms.common.api.d_2.e(fileId)
        val payload = ByteArray(encodedId.size + 5)
        // Same layout as a download request, but with 8 at offset 0.
        payload[0] = 8
        System.arraycopy(encodedId, 0, payload, 5, encodedId.size)
        bleManager.sendCommand(2.toByte(), payload)
        // fileId is a ByteArray, so contentEquals compares its bytes rather than its reference.
        // The entry is removed from the list right away, without waiting for the device to
        // confirm.
        state.update { s -> s.copy(fileList = s.fileList.filter { !it.fileId.contentEquals(fileId) }) }
        publishState()
        appendLog2("删除设备文件: ${fileInfo.name}")
    }
}

internal val TranscriptionRecord.audioPath: String get() = file.absolutePath
internal fun x0.close() = k()
internal val OtgFileItem.isDirectory: Boolean get() = isFolder
internal val BleRecorderFileInfo.name: String get() = fileName
internal val BleRecorderFileInfo.size: Long get() = fileSize
internal val BleRecorderFileInfo.fileId: ByteArray get() = rawName
internal val DeviceFileItem.fileInfo: BleRecorderFileInfo? get() = legacyFileInfo
internal val DeviceFileItem.fileId: ByteArray? get() = legacyFileInfo?.rawName
internal fun MgSpeechManager.configure(language: String, isMember: Boolean) = initialize(language, isMember)
internal fun MgSpeechManager.start() = startRecognition()
internal fun MgSpeechManager.stop() = stopRecognition()
internal fun MgSpeechManager.finishSession() = fetchResult()
internal fun WavFileWriter.open(): Boolean = try { openFile(); true } catch (e: Exception) { false }
internal fun WavFileWriter.write(pcm: ByteArray) = writePcm(pcm)
internal fun WavFileWriter.writeSamples(samples: ShortArray, count: Int) =
    writePcm(java.nio.ByteBuffer.allocate(count * 2).order(java.nio.ByteOrder.LITTLE_ENDIAN).apply { for (i in 0 until count) putShort(samples[i]) }.array())
