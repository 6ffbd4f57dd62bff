/*
 * The JieLi RCSP recorder page's view model (RecorderControlScreen with isBleMode = false): the
 * card's settings schema and recordings are loaded by CardDataLoader, then the recorder bound to
 * the card is connected over RCSP (classic SPP; the device info gives battery, firmware and the
 * storage), its clock set and its status polled every 30 s. The device's custom replies (0x4D …:
 * settings, battery) land in the shared RecorderUiState. The SD card's folders are listed page
 * by page, a file is read into <name>.part and renamed when complete, files are deleted or the
 * folder cleared, and the device plays a file while the position ticks once a second. Recording
 * on the device streams OPUS frames, decoded into a WAV file and the live transcription, and is
 * saved as a recording of the card. Downloaded and recorded files live under mgsp_download/<cardId>.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import android.app.Application
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import androidx.compose.foundation.text.selection.x0
import androidx.lifecycle.viewModelScope
import app.entity.RecordingEntity
import audio.WavFileWriter
import com.jieli.bluetooth.bean.BluetoothOption
import com.jieli.bluetooth.bean.base.BaseError
import com.jieli.bluetooth.bean.base.CommandBase
import com.jieli.bluetooth.bean.command.custom.CustomCmd
import com.jieli.bluetooth.bean.command.file_op.ReadFileFromDeviceCmd
import com.jieli.bluetooth.bean.device.DeviceInfo
import com.jieli.bluetooth.bean.device.music.MusicNameInfo
import com.jieli.bluetooth.bean.device.music.MusicStatusInfo
import com.jieli.bluetooth.bean.record.RecordParam
import com.jieli.bluetooth.bean.record.RecordState
import com.jieli.bluetooth.impl.rcsp.RCSPController
import com.jieli.bluetooth.impl.rcsp.record.RecordOpImpl
import com.jieli.bluetooth.interfaces.rcsp.callback.BTRcspEventCallback
import com.jieli.bluetooth.interfaces.rcsp.callback.OnRcspActionCallback
import com.jieli.bluetooth.interfaces.rcsp.record.OnRecordStateCallback
import com.jieli.bluetooth.utils.CommandBuilder
import com.jieli.filebrowse.FileBrowseManager
import com.jieli.filebrowse.bean.FileStruct
import com.jieli.filebrowse.bean.SDCardBean
import com.jieli.filebrowse.interfaces.DeleteCallback
import com.jieli.filebrowse.interfaces.FileObserver
import com.renvavik.maiot_android.data.manager.RecordingManager
import com.renvavik.maiot_android.data.manager.SavedDeviceManager
import com.renvavik.maiot_android.speech.MgSpeechManager
import com.renvavik.maiot_android.utils.OtgFileItem
import com.renvavik.maiot_android.utils.OtgManager
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

class RecorderViewModel(application: Application) : BaseRecorderViewModel(application) {
    val recordDirName = "mgsp_download"
    var lastMessage = ""
    var cardId = ""
    var pollJob: Job? = null
    var progressJob: Job? = null
    var playbackJob: Job? = null

    /** Recordings over 5 MB wait here for their transcoding pass. */
    val fileCleaner = LargeFileQueue()

    class LargeFileQueue {
        val files = Channel<File>(Channel.UNLIMITED)
        fun clean(file: File) { files.trySend(file) }
    }

    val rcspController: RCSPController by lazy {
        if (!RCSPController.isInit()) {
            RCSPController.init(appContext, BluetoothOption.createDefaultOption().setPriority(1).setUseMultiDevice(false).setMtu(509).setEnterLowPowerMode(true))
        }
        RCSPController.getInstance()
    }
    /** The device's online storage; the banner shows the storage the device reports (its name). */
    var sdCard: SDCardBean? = null
        set(value) {
            field = value
            mutableState.update { it.copy(storageInfo = value?.name.orEmpty()) }
        }

    /** The card's machine code: recorders are bound to it, as pairing and product manage bind and list them. */
    val machineCode: String get() = com.renvavik.maiot_android.data.manager.DeviceManager.machines.value.firstOrNull { it.cardId == cardId }?.machineCode.orEmpty()

    /* the names the first commit's discovery branch (DeviceEventCallback) reads */
    val stateFlow get() = mutableState
    val sppAddressMap = HashMap<String, String>()
    private val discovery by lazy { com.renvavik.maiot_android.ui.viewmodel.products.ble.DeviceEventCallback(this, 2) }

    /* recording: the OPUS decoder, the WAV file and the live transcription of one take */
    @JvmField val mutex = x0(3)
    @JvmField var currentTask: WavFileWriter? = null
    @JvmField var mStopped = false
    var recordingPath: String? = null
    var speechRecognizer: MgSpeechManager? = null

    val machineTestGeneration = java.util.concurrent.atomic.AtomicInteger(0)

    /* the names the first commit's recording pieces use: AudioDecodeLoopLambda drains audioChannel
     * through opusDecoderUtil into wavWriter and the recogniser, SentenceUpdateLambda keeps the
     * take's sentences (pendingFiles) and their timings (failedFiles), FinishRecordingCoroutine saves it */
    var wavWriter: WavFileWriter?
        get() = currentTask
        set(value) { currentTask = value }
    val opusDecoderUtil get() = mutex
    var audioChannel: Channel<ByteArray>? = null
    var opusJob: Job? = null
    var stopped: Boolean
        get() = mStopped
        set(value) { mStopped = value }
    val mutableUiState get() = mutableState
    val _stateFlow get() = mutableState
    val state get() = mutableState
    @Volatile var destroyed = false
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    val pendingFiles = ArrayList<String>()
    val failedFiles = ArrayList<JSONObject>()
    /** Set while a take runs (ChannelReadyTask sets it once both command channels answer). */
    @JvmField var recording = false
    /** A pairing request went out to a recorder found unbound (UnboundDeviceCheckLambda). */
    var bondingRecord = false
    /** The stream a download writes, closed when its command fails (FileDeleteCommandCallback). */
    var fileOutput: java.io.FileOutputStream? = null
    val pathHelper: OtgManager by lazy { OtgManager(appContext) }

    fun onCopyProgress(progress: Int) { mutableState.update { it.copy(otgCopyProgress = progress) } }

    /** Copies a file of the attached OTG drive into the card's folder (CopyOtgFileRoutine). */
    fun copyOtgFile(item: OtgFileItem, subPath: String = "") {
        if (item.isFolder || mutableState.value.isOtgCopying) return
        mutableState.update { it.copy(isOtgCopying = true, otgCopyProgress = 0, otgCopyFileName = item.name) }
        viewModelScope.launch(Dispatchers.IO) {
            CopyOtgFileRoutine(subPath, this@RecorderViewModel, item).invoke()
            mutableState.update { it.copy(isOtgCopying = false, otgCopiedFileNames = it.otgCopiedFileNames + item.name) }
        }
    }

    /* download: the file being read from the device */
    var activeDownload: JlFileDownloadTask? = null

    fun getLocalAudioDir(): File = getCurrentDir()

    @JvmName("controller") fun getRcspController(): RCSPController = rcspController

    override fun getRootFolder(): String = recordDirName

    private val events = object : BTRcspEventCallback() {
        override fun onConnection(device: BluetoothDevice, status: Int) {
            mutableState.update {
                it.copy(connectionState = when (status) { 1 -> 2; 3 -> 1; else -> 0 },
                    connectedDeviceName = if (status == 1) device.name ?: device.address else it.connectedDeviceName,
                    isReady = status == 1 && it.isReady)
            }
            appendLog("connection $status ${device.address}")
            if (status == 1) onConnected(device) else if (status == 0 || status == 2) onDisconnected()
        }

        override fun onDeviceCommand(device: BluetoothDevice, cmd: CommandBase) {
            val payload = (cmd as? CustomCmd)?.param?.data ?: return
            if (payload.size >= 2 && (payload[0].toInt() and 0xFF) == 0x4D) {
                cmd.status = 0
                rcspController.sendRcspResponse(device, cmd)
                handleDeviceResponse(payload)
            }
        }

        /** A recorder found by the scan: the first commit's discovery branch connects the card's one. */
        override fun onDiscovery(device: BluetoothDevice, msg: com.jieli.bluetooth.bean.BleScanMessage?) = discovery.onDiscovery(device, msg)

        override fun onMusicNameChange(device: BluetoothDevice, info: MusicNameInfo) {
            mutableState.update { it.copy(devicePlayingFileName = info.name ?: "") }
            rcspController.getDeviceMusicStatusInfo(device, null)
        }

        override fun onMusicStatusChange(device: BluetoothDevice, info: MusicStatusInfo) {
            mutableState.update {
                it.copy(isDevicePlaying = info.isPlay, devicePlayCurrentTimeMs = info.currentTime, devicePlayTotalTimeMs = info.totalTime)
            }
            if (info.isPlay) startProgressTicker() else { progressJob?.cancel(); progressJob = null }
        }
    }

    private val files = object : FileObserver {
        override fun onFileReceiver(files: List<FileStruct>?) {
            if (files == null) return
            val atRoot = mutableState.value.currentPath.size <= 1
            // At the root only files and the RECORD folder are listed
            val kept = if (atRoot) files.filter { it.isFile || (it.name ?: "").equals("RECORD", ignoreCase = true) } else files
            mutableState.update { s ->
                s.copy(currentBrowseItems = s.currentBrowseItems + kept.map { DeviceFileItem(it.name ?: "unknown", !it.isFile, it) })
            }
        }

        override fun onFileReadStop(isEnd: Boolean) {
            mutableState.update { it.copy(isFileBrowsing = false, isLoadingFileList = false) }
            val card = sdCard
            if (!isEnd && card != null) FileBrowseManager.getInstance().loadMore(card)
        }

        override fun onFileReadStart() { mutableState.update { it.copy(isFileBrowsing = true) } }

        override fun onFileReadFailed(reason: Int) {
            mutableState.update { it.copy(isFileBrowsing = false, isLoadingFileList = false) }
            appendLog("file read failed: reason=$reason")
        }

        override fun onSdCardStatusChange(onLineCards: List<SDCardBean>?) {
            sdCard = onLineCards?.firstOrNull { it.isOnline }
        }

        override fun OnFlayCallback(success: Boolean) {
            if (success) rcspController.usingDevice?.let { rcspController.getDeviceMusicStatusInfo(it, null) }
        }
    }

    private val recordStates = OnRecordStateCallback { _, state -> onRecordState(state) }

    init {
        viewModelScope.launch { cleanOversizedFiles() }
        try {
            rcspController.addBTRcspEventCallback(events)
            FileBrowseManager.getInstance().addFileObserver(files)
            RecordOpImpl.getInstance(rcspController.rcspOp).addOnRecordStateCallback(recordStates)
        } catch (e: Exception) {
            appendLog("RCSP init failed: " + e.message)
        }
    }

    /** The page hands its card id here once: the card's data is loaded and its recorder connected. */
    override fun onTextUpdated(text: String) {
        cardId = text
        viewModelScope.launch(Dispatchers.IO) { CardDataLoader(this@RecorderViewModel, text).load() }
        AudioManager.attachedDrive.value = pathHelper.findDrive()
        // A bound recorder is connected at once; looking for an unbound one waits for "Connect device".
        if (SavedDeviceManager.findByMachineCode(machineCode).isNotEmpty()) connectBoundDevice()
    }

    /** Connects the recorder saved for this card (classic SPP); without one the page asks for a discovery. */
    fun connectBoundDevice() {
        val state = mutableState.value
        if (state.connectionState != 0) return
        val saved = SavedDeviceManager.findByMachineCode(machineCode).firstOrNull()
        if (saved == null) {
            mutableState.update { it.copy(bluetoothOperationRequest = com.renvavik.maiot_android.utils.BluetoothOperation.DISCOVERY_AND_CONNECT) }
            return
        }
        val adapter = (appContext.getSystemService("bluetooth") as BluetoothManager).adapter
        if (adapter == null || !adapter.isEnabled) {
            mutableState.update { it.copy(needBluetoothEnable = true) }
            return
        }
        connectSpp(adapter.getRemoteDevice(saved.address))
    }

    /** Connects the recorder over classic SPP. */
    fun connectSpp(device: BluetoothDevice) {
        mutableState.update { it.copy(connectionState = 1) }
        rcspController.bluetoothManager.connect(device, 1)
    }


    private fun onConnected(device: BluetoothDevice) {
        rcspController.stopScan()
        val info: DeviceInfo? = rcspController.getDeviceInfo(device)
        mutableState.update {
            it.copy(isReady = true, batteryLevel = info?.quantity ?: it.batteryLevel, firmwareVersion = info?.versionName ?: "")
        }
        if (machineCode.isNotBlank()) SavedDeviceManager.bindDevice(device.address, device.name ?: "", machineCode)
        sdCard = FileBrowseManager.getInstance().onlineDev.firstOrNull()
        syncTime(device)
        startMachineTest(device)
        queryDeviceStatus()
        startPolling()
    }

    private fun onDisconnected() {
        pollJob?.cancel(); progressJob?.cancel()
        if (currentTask != null) finishRecording(false)
        bondingRecord = false
        activeDownload?.finish(false, "蓝牙连接已断开，下载未完成", null, true)
        sdCard = null
        mutableState.update {
            it.copy(isReady = false, currentPath = emptyList(), currentBrowseItems = emptyList(), isFileBrowsing = false,
                isDevicePlaying = false, isDeletingFiles = false)
        }
    }

    /** Writes the phone's clock to the device: 0x4D 0xF0, year (low, high), month, day, hour, minute, second. */
    fun syncTime(device: BluetoothDevice) {
        val cal = Calendar.getInstance()
        val year = cal.get(Calendar.YEAR)
        writeCustomData(device, byteArrayOf(0x4D, 0xF0.toByte(), (year and 0xFF).toByte(), ((year shr 8) and 0xFF).toByte(),
            (cal.get(Calendar.MONTH) + 1).toByte(), cal.get(Calendar.DAY_OF_MONTH).toByte(), cal.get(Calendar.HOUR_OF_DAY).toByte(),
            cal.get(Calendar.MINUTE).toByte(), cal.get(Calendar.SECOND).toByte()))
    }

    /** Sends a custom (0xFF) command; the reply, if any, goes to handleDeviceResponse. */
    fun writeCustomData(device: BluetoothDevice, payload: ByteArray) {
        rcspController.sendRcspCommand(device, CommandBuilder.buildCustomCmd(payload), object : com.jieli.bluetooth.interfaces.bluetooth.RcspCommandCallback {
            override fun onCommandResponse(device: BluetoothDevice, cmd: CommandBase) {
                val data = (cmd as? CustomCmd)?.response?.data
                if (data != null && data.size >= 2 && (data[0].toInt() and 0xFF) == 0x4D) handleDeviceResponse(data)
            }

            override fun onErrCode(device: BluetoothDevice, error: BaseError) { appendLog("custom command failed: " + error.message) }
        })
    }

    /** Sends 0x4D, opCode, payload; the callback gets the reply framed as 'M', opCode, 0, payload, or null. */
    fun sendMgspCommandWithCallback(opCode: Byte, payload: ByteArray, callback: (ByteArray?) -> Unit) {
        val device = rcspController.usingDevice ?: return callback(null)
        rcspController.sendRcspCommand(device, CommandBuilder.buildCustomCmd(byteArrayOf(0x4D, opCode) + payload), CustomCommandCallback(callback, opCode))
    }

    fun isUsingDevice(requestId: Int, device: BluetoothDevice): Boolean =
        requestId == machineTestGeneration.get() && rcspController.usingDevice?.address == device.address

    /** Asks the device for its machine code (0x4D 0x0C); the answer is 0x4D 0x0D, status, the code's ASCII. */
    suspend fun sendCustomCommand(device: BluetoothDevice, job: Job, requestId: Int): MachineCodeResult =
        kotlinx.coroutines.suspendCancellableCoroutine { cont ->
            rcspController.sendRcspCommand(device, CommandBuilder.buildCustomCmd(byteArrayOf(0x4D, 0x0C)), object : com.jieli.bluetooth.interfaces.bluetooth.RcspCommandCallback {
                override fun onCommandResponse(device: BluetoothDevice, cmd: CommandBase) {
                    val data = (cmd as? CustomCmd)?.response?.data
                    val result = when {
                        cmd.status != 0 -> MachineCodeResult(MachineCodeOutcome.OUTER_ERROR, status = cmd.status)
                        data == null || data.size < 3 || data[0].toInt() != 0x4D || data[1].toInt() != 0x0D -> MachineCodeResult(MachineCodeOutcome.FORMAT_ERROR)
                        data[2].toInt() != 0 -> MachineCodeResult(MachineCodeOutcome.DEVICE_ERROR, status = data[2].toInt() and 0xFF)
                        data.size == 3 -> MachineCodeResult(MachineCodeOutcome.EMPTY, status = 0)
                        else -> MachineCodeResult(MachineCodeOutcome.SUCCESS, String(data, 3, data.size - 3, Charsets.US_ASCII), 0)
                    }
                    if (cont.isActive) cont.resumeWith(Result.success(result))
                }

                override fun onErrCode(device: BluetoothDevice, error: BaseError) {
                    if (cont.isActive) cont.resumeWith(Result.success(MachineCodeResult(MachineCodeOutcome.SEND_ERROR)))
                }
            })
        }

    /** Custom replies: 0x05 settings, 0x0A battery. */
    fun handleDeviceResponse(bs: ByteArray) {
        when (bs[1].toInt() and 0xFF) {
            5 -> ResponseHandler(this, 0).invoke(bs)
            10 -> ResponseHandler(this, 1).invoke(bs)
        }
    }

    /** Asks the device for its settings and battery; the replies come back through ResponseHandler. */
    fun queryDeviceStatus() {
        val device = rcspController.usingDevice ?: return
        mutableState.update { it.copy(isSyncingSettings = true) }
        writeCustomData(device, byteArrayOf(0x4D, 5))
        writeCustomData(device, byteArrayOf(0x4D, 10))
    }

    /** Writes the edited settings (key 7 takes two bytes, the rest one) and reads them back. */
    fun writeSettings(values: Map<Int, Int>) {
        val device = rcspController.usingDevice ?: return
        val out = java.io.ByteArrayOutputStream().apply { write(0x4D); write(6) }
        values.forEach { (k, v) -> out.write(k); if (k == 7) out.write(v shr 8); out.write(v) }
        writeCustomData(device, out.toByteArray())
        queryDeviceStatus()
    }

    /** Settings reply: status byte 2, then key/value pairs from byte 3 (key 7 takes two bytes). */
    fun handleSettingsFetch(bs: ByteArray) {
        if (bs.size < 5) { mutableState.update { it.copy(isSyncingSettings = false) }; return }
        val status = bs[2].toInt() and 0xff
        if (status != 0) { appendLog("settings status " + status.toString(16)); mutableState.update { it.copy(isSyncingSettings = false) }; return }
        val settings = LinkedHashMap<String, String>()
        var index = 3
        while (index + 1 < bs.size) {
            val key = bs[index].toInt() and 0xff
            if (key == 7) {
                if (index + 2 >= bs.size) return
                settings["7"] = ((bs[index + 2].toInt() and 0xff) or ((bs[index + 1].toInt() and 0xff) shl 8)).toString()
                index += 3
            } else {
                settings[key.toString()] = (bs[index + 1].toInt() and 0xff).toString()
                index += 2
            }
        }
        mutableState.update { it.copy(settingValues = settings, isSyncingSettings = false) }
        appendLog("settings $settings")
    }

    /** Battery reply: charging flag, percent and bars (0–4), from byte 3 (or 2 in the short form). */
    fun handleRecordStatus(bs: ByteArray) {
        val offset = if (bs.size >= 6) 3 else if (bs.size >= 5) 2 else { appendLog("0x0A payload " + bs.size); return }
        val charging = bs[offset].toInt() and 0xff
        val percent = bs[offset + 1].toInt() and 0xff
        val bars = bs[offset + 2].toInt() and 0xff
        if (charging in 0..1 && percent in 0..100 && bars in 0..4) {
            mutableState.update { it.copy(batteryLevel = percent, isCharging = charging == 1) }
        }
    }

    fun startPolling() {
        pollJob?.cancel()
        pollJob = viewModelScope.launch { periodicRefresh() }
    }

    fun startProgressTicker() {
        progressJob?.cancel()
        progressJob = viewModelScope.launch { progressTickerCoroutine(this@RecorderViewModel, this) }
    }

    /* ===== device SD card: browse, download, delete, play ===== */

    /** Lists the storage's root (the files and the RECORD folder). */
    override fun onRefresh() {
        val card = sdCard ?: FileBrowseManager.getInstance().onlineDev.firstOrNull()?.also { sdCard = it } ?: return
        mutableState.update { it.copy(currentPath = listOf(card.name ?: ""), currentBrowseItems = emptyList(), isLoadingFileList = true) }
        val manager = FileBrowseManager.getInstance()
        while (manager.backBrowse(card, false) == 0) Unit
        manager.loadMore(card)
    }

    /** A folder is opened; a file is downloaded. */
    override fun onItemSelected(item: DeviceFileItem) {
        val card = sdCard ?: return
        val struct = item.fileStruct ?: return
        if (!item.isFolder) { onItemUpdated(item); return }
        if (FileBrowseManager.getInstance().appenBrowse(struct, card) == 0) {
            mutableState.update { it.copy(currentPath = it.currentPath + item.name, currentBrowseItems = emptyList()) }
        }
    }

    /** Back one folder; false at the root. */
    fun navigateBack(): Boolean {
        val card = sdCard ?: return false
        if (mutableState.value.currentPath.size <= 1) return false
        mutableState.update { it.copy(currentPath = it.currentPath.dropLast(1), currentBrowseItems = emptyList()) }
        FileBrowseManager.getInstance().backBrowse(card, true)
        return true
    }

    /* the folder moves SdCardClearJob and BatchDeleteFilesAction drive */
    fun currentBrowseDepth(): Int = mutableState.value.currentPath.size
    fun navigateUp() { navigateBack() }
    fun enterFolder(item: DeviceFileItem) = onItemSelected(item)
    fun openFolder(item: DeviceFileItem) = onItemSelected(item)
    fun refreshRootFileCount() = onRefresh()

    /** Empties the whole SD card, folder by folder (SdCardClearJob). */
    fun clearSdCard() {
        val card = sdCard ?: return
        if (mutableState.value.isClearingAll) return
        mutableState.update { it.copy(isClearingAll = true) }
        viewModelScope.launch(Dispatchers.IO) { SdCardClearJob(this@RecorderViewModel, card).run() }
    }

    /** Reads the file from the device into mgsp_download/<card>/<folder>/<name>.part, renamed when complete. */
    override fun onItemUpdated(item: DeviceFileItem) {
        val device = rcspController.usingDevice ?: return
        val card = sdCard ?: return
        if (item.isFolder || activeDownload != null) return
        val folder = mutableState.value.currentPath.drop(1).joinToString("/")
        val dir = File(appContext.getExternalFilesDir(null), "$recordDirName/$cardId" + if (folder.isEmpty()) "" else "/$folder").apply { mkdirs() }
        val relativeName = if (folder.isEmpty()) item.name else "$folder/${item.name}"
        val crc = rcspController.getDeviceInfo(device)?.fileOpConfiguration?.isSupportPackageCrc16 == true
        val task = JlFileDownloadTask(this, File(dir, item.name), relativeName, crc)
        activeDownload = task
        rcspController.rcspOp.registerOnRcspCallback(task)
        mutableState.update {
            it.copy(isDownloading = true, downloadProgress = 0, downloadedBytes = 0L, downloadTotalBytes = item.fileStruct?.size ?: 0L,
                downloadedFileName = relativeName)
        }
        val path = (if (folder.isEmpty()) "" else "/$folder") + "/" + item.name
        rcspController.sendRcspCommand(device, ReadFileFromDeviceCmd(ReadFileFromDeviceCmd.StartWithDevAndNameParam(card.devHandler, 0, path, false)),
            StartCommandCallback(this, device, task))
    }

    /** Deletes one file on the device and drops it from the list. */
    override fun onItemRemoved(item: DeviceFileItem) = deleteFiles(listOf(item))

    /** Clears the current folder: every file in it is deleted (sub-folders stay). */
    override fun formatSdCard() = clearSdCard()

    override fun clearAll() = deleteFiles(mutableState.value.currentBrowseItems.filter { !it.isFolder })

    fun deleteFiles(items: List<DeviceFileItem>) {
        val card = sdCard ?: return
        val structs = items.mapNotNull { it.fileStruct }
        if (structs.isEmpty()) return
        mutableState.update { it.copy(isDeletingFiles = true) }
        FileBrowseManager.getInstance().deleteFile(card, structs, object : DeleteCallback {
            override fun onSuccess(file: FileStruct) {
                mutableState.update { s -> s.copy(currentBrowseItems = s.currentBrowseItems.filter { it.fileStruct !== file }) }
            }

            override fun onError(code: Int, file: FileStruct) { appendLog("delete failed $code: ${file.name}") }

            override fun onFinish() { mutableState.update { it.copy(isDeletingFiles = false) } }
        })
    }

    /** The device plays the file; its state comes back through onMusicStatusChange. */
    override fun onItemOpened(item: DeviceFileItem) {
        val card = sdCard ?: return
        val struct = item.fileStruct ?: return
        if (!item.isFolder) {
            mutableState.update { it.copy(devicePlayingFileName = item.name) }
            FileBrowseManager.getInstance().playFile(struct, card)
        }
    }

    /* the player's buttons as the recorder screens call them: previous, play/pause, next, seek, stop */
    /** Refreshes the device's files (RefreshDeviceFilesOnTab, ClearStateAndRefreshJob). */
    override fun toggle() = onRefresh()
    fun playOrPause() { rcspController.usingDevice?.let { rcspController.musicPlayOrPause(it, null) } }
    override fun onFinish() = playOrPause()
    override fun onSaved() { rcspController.usingDevice?.let { rcspController.musicPlayPrev(it, null) } }
    override fun onClear() { rcspController.usingDevice?.let { rcspController.musicPlayNext(it, null) } }
    override fun onProgress(progress: Int) = seekTo(progress)
    override fun onRetry() {
        if (mutableState.value.isDevicePlaying) playOrPause()
        progressJob?.cancel()
        mutableState.update { it.copy(isDevicePlaying = false, devicePlayingFileName = "", devicePlayCurrentTimeMs = 0, devicePlayTotalTimeMs = 0) }
    }

    /** Seeks to ms from the current position (forward or backward, in whole seconds). */
    fun seekTo(ms: Int) {
        val device = rcspController.usingDevice ?: return
        val delta = (ms - mutableState.value.devicePlayCurrentTimeMs) / 1000
        rcspController.musicSeekToProgress(device, if (delta >= 0) 0 else 1, Math.abs(delta).toShort(), null)
        mutableState.update { it.copy(devicePlayCurrentTimeMs = ms) }
    }

    /* ===== recording on the device ===== */

    override fun startRecording() {
        val device = rcspController.usingDevice ?: return
        if (currentTask != null) return
        mStopped = false
        RecordOpImpl.getInstance(rcspController.rcspOp).startRecord(device, RecordParam(2, 16, 0), object : OnRcspActionCallback<Boolean> {
            override fun onSuccess(device: BluetoothDevice, message: Boolean) {}
            override fun onError(device: BluetoothDevice, error: BaseError) { appendLog("record start failed: " + error.message) }
        })
    }

    override fun stopRecording() {
        val device = rcspController.usingDevice
        mStopped = true
        if (device != null) RecordOpImpl.getInstance(rcspController.rcspOp).stopRecord(device, 0, null)
        finishRecording(true)
    }

    fun onRecordState(state: RecordState) {
        when (state.state) {
            RecordState.RECORD_STATE_START -> if (currentTask == null && !mStopped) beginTake()
            RecordState.RECORD_STATE_WORKING -> {
                val frame = state.voiceDataBlock ?: return
                audioChannel?.trySend(frame)
            }
            RecordState.RECORD_STATE_IDLE -> finishRecording(false)
        }
    }

    private fun beginTake() {
        mutex.j()
        val name = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date()) + ".wav"
        val path = File(appContext.getExternalFilesDir(null), "$recordDirName/$cardId/$name").absolutePath
        recordingPath = path
        pendingFiles.clear(); failedFiles.clear()
        currentTask = WavFileWriter(path).also { it.openFile() }
        recording = true
        speechRecognizer = MgSpeechManager(appContext).also { m ->
            m.onResult = { text, isFinal, _, index, start, end, glued ->
                viewModelScope.launch { SentenceUpdateLambda(this@RecorderViewModel, isFinal, index, text, start, end, glued)() }
            }
            m.startRecognition()
        }
        mutableState.update { it.copy(isTranscribing = true, transcribeText = "", transcribePartialText = "") }
        audioChannel = Channel(Channel.UNLIMITED)
        opusJob = scope.launch { AudioDecodeLoopLambda(this@RecorderViewModel)() }
    }

    /** Closes the take's WAV file and saves it, with its transcription, as a recording of the card. */
    @Synchronized
    fun finishRecording(stopDevice: Boolean) {
        // The writer stays the take's until FinishRecordingCoroutine has drained the decoder into it
        val writer = currentTask ?: return
        if (!recording) return
        recording = false
        isTransferring = true
        audioChannel?.close()
        val speech = speechRecognizer
        speechRecognizer = null
        val path = recordingPath
        mutableState.update { it.copy(isTranscribing = false, isSavingTranscription = true) }
        val decoderJob = opusJob
        scope.launch(Dispatchers.IO) {
            if (!RecordingManager.isInitialized) RecordingManager.initialize(appContext)
            FinishRecordingCoroutine(decoderJob, writer, this@RecorderViewModel, path, cardId, speech).run()
            speech?.release()
            FilterRecordsByCodeLambda(cardId, this@RecorderViewModel)()
            val file = path?.let { File(it) }?.takeIf { it.exists() }
            mutableState.update { it.copy(isSavingTranscription = false, recordings = if (file == null) it.recordings else it.recordings + OtgFileItem(file.name, false, file, file.length())) }
        }
    }

    override fun setTitle(title: String) { lastMessage = title }
    override fun setRange(min: Int, max: Int) {}
    override fun showDetail(info: BleRecorderFileInfo) {}
    override fun release() {
        pollJob?.cancel(); progressJob?.cancel(); playbackJob?.cancel()
        finishRecording(false)
        rcspController.removeBTRcspEventCallback(events)
        FileBrowseManager.getInstance().removeFileObserver(files)
        RecordOpImpl.getInstance(rcspController.rcspOp).removeOnRecordStateCallback(recordStates)
        activeDownload?.finish(false, null, null, true)
    }
    override fun onCleared() {
        release()
        destroyed = true
        if (currentTask == null) scope.cancel()
        super.onCleared()
    }
    /** The Bluetooth-enable request is being shown: the flag is consumed. */
    override fun onReset() { mutableState.update { it.copy(needBluetoothEnable = false) } }
    /** The Bluetooth-enable request's answer (RecorderCallbacks kind 0): switched on, the bound recorder is connected. */
    override fun onSpeakingChanged(isSpeaking: Boolean) {
        if (isSpeaking) connectBoundDevice() else mutableState.update { it.copy(showBluetoothSettingsDialog = true) }
    }
    override fun onOpenBluetoothSettings(context: android.content.Context) {
        mutableState.update { it.copy(showBluetoothSettingsDialog = false) }
        context.startActivity(android.content.Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS))
    }
    /** Another try (the Bluetooth dialog, the discovery gate): the bound recorder is connected, or recorders are looked for. */
    override fun onRefreshDevices() {
        mutableState.update { it.copy(showBluetoothSettingsDialog = false) }
        if (SavedDeviceManager.findByMachineCode(machineCode).isNotEmpty()) connectBoundDevice() else startDiscovery()
    }

    /** Scans for recorders; the discovery branch connects the one of this card (its name holds the card's title). */
    fun startDiscovery() {
        if (mutableState.value.connectionState != 0) return
        bondingRecord = false
        rcspController.startBleScan(15000)
    }
    override fun onClear2() {}
    /** A discovery request is taken up (BluetoothStatusHandler): it is cleared before the gate runs. */
    override fun onCancel() { mutableState.update { it.copy(bluetoothOperationRequest = null) } }
    /** The top bar's confirmed "clear memory" (RecorderActions 15): the whole SD card is emptied. */
    override fun onResumed() = clearSdCard()
    /** An OTG row's copy: the file goes into the card's folder. */
    override fun copyFile(item: OtgFileItem) = copyOtgFile(item)
    /** The attached USB drive (AudioManager.attachedDrive): its files are listed for copying. */
    override fun onStateChanged(file: OtgFileItem) {
        val dir = file.file ?: return
        mutableState.update {
            it.copy(otgConnected = true, otgDeviceName = file.name, otgCurrentPath = listOf(file.name),
                otgBrowseItems = OtgManager.listDirectoryEntries(dir.path))
        }
    }
    override fun disconnect() { rcspController.usingDevice?.let { rcspController.disconnectDevice(it) } }

    companion object {
        const val LOG_ENABLED = false

        /** Set while a take is being saved; FinishRecordingCoroutine clears it. */
        @JvmField @Volatile var isTransferring = false

        fun formatSize(bytes: Long): String = OtgManager.formatSize(OtgManager(), bytes)

        /** The machine test's fallback (ConnectTimeoutTask): the device info's firmware and battery, if the request is still current. */
        @JvmStatic
        fun requestDeviceInfo3(requestId: Int, device: BluetoothDevice, viewModel: RecorderViewModel) {
            if (!viewModel.isUsingDevice(requestId, device)) return
            val info = viewModel.rcspController.getDeviceInfo(device) ?: return
            viewModel.mutableState.update { it.copy(firmwareVersion = info.versionName ?: it.firmwareVersion, batteryLevel = info.quantity) }
        }

        /** Read by RecordStateDispatcher's recorder branch. */
        @JvmField var globalFlag = false

        @JvmStatic
        fun withTranscribing(state: RecorderUiState, on: Boolean): RecorderUiState = state.copy(isTranscribing = on)

        /** Reads the card's settings_schema rows; a malformed row drops the whole schema. */
        @JvmStatic
        fun parseSettingItems(viewModel: RecorderViewModel, json: String): List<SettingDp> = try {
            val array = JSONArray(json)
            (0 until array.length()).map { index ->
                val item = array.getJSONObject(index)
                val options = ArrayList<SettingOption>()
                val optionArray = item.optJSONArray("options")
                if (optionArray != null) for (i in 0 until optionArray.length()) {
                    val option = optionArray.getJSONObject(i)
                    options.add(SettingOption(option.getInt("value"), option.getString("label")))
                }
                SettingDp(item.getInt(""), item.getString("type"), item.getString("name"),
                    item.optInt("min", 0), item.optInt("max", 100), item.optInt("step", 1), options)
            }
        } catch (e: Exception) {
            viewModel.appendLog("" + e.message)
            emptyList()
        }

        @JvmStatic
        fun isSameDevice(viewModel: RecorderViewModel, device: BluetoothDevice?, other: BluetoothDevice?): Boolean =
            device?.address != null && device.address == other?.address

        @JvmStatic
        fun withDownloadTotal(state: RecorderUiState, size: Long): RecorderUiState = state.copy(downloadTotalBytes = size)

        @JvmStatic
        fun withBatteryLevel(state: RecorderUiState, battery: Int): RecorderUiState = state.copy(batteryLevel = battery)

        @JvmStatic
        fun withFirmwareVersion(state: RecorderUiState, version: String): RecorderUiState = state.copy(firmwareVersion = version)

        /** EventDispatchCallback's check that a device-info reply still belongs to the current request. */
        @JvmStatic
        fun isCurrentSession(requestId: Int, device: BluetoothDevice, viewModel: RecorderViewModel): Boolean =
            viewModel.isUsingDevice(requestId, device)
    }
}
