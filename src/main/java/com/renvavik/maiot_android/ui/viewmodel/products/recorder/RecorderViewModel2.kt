/*
 * Connects to a recorder over the JieLi RCSP Bluetooth stack and turns its traffic into updates of
 * the shared uiState. It connects either directly to a device saved for the current cardId or
 * after a BLE scan, browses the device storage through FileBrowseManager, downloads files, records
 * audio and syncs device settings and battery state. Incoming custom packets go to
 * handleDeviceCommand, which dispatches on byte 1 and handles the chunk writes of the 0x4D01
 * download, the audio frames of a recording, settings replies and battery reports. Two download
 * paths coexist: downloadFile streams into fileOutput and currentFilePath, while
 * downloadDeviceFile hands the work to a DeviceFileDownloader kept in activeTransfer.
 * clearConnectionState bumps the connect and status generation counters so callbacks from older
 * attempts can be told apart, and release undoes what init registers.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.IntentFilter
import android.os.Build
import android.os.Environment
import android.util.Log
import androidx.appcompat.app.u_2
import androidx.appcompat.app.z_2
import androidx.appcompat.widget.c0_2
import androidx.compose.foundation.text.selection.x0
import androidx.compose.runtime.j2_2
import androidx.lifecycle.viewModelScope
import audio.WavFileWriter
import com.jieli.bluetooth.bean.BluetoothOption
import com.jieli.bluetooth.bean.command.file_op.ReadFileFromDeviceCmd
import com.jieli.bluetooth.impl.JL_BluetoothManager
import com.jieli.bluetooth.impl.rcsp.RCSPController
import com.jieli.bluetooth.impl.rcsp.record.RecordOpImpl
import com.jieli.bluetooth.impl.rcsp.translation.a_2
import com.jieli.bluetooth.utils.CommandBuilder
import com.jieli.filebrowse.FileBrowseManager
import com.jieli.filebrowse.bean.FileStruct
import com.jieli.filebrowse.bean.SDCardBean
import com.renvavik.maiot_android.data.manager.SavedDeviceManager
import com.renvavik.maiot_android.speech.MgSpeechManager
import com.renvavik.maiot_android.speech.SpeechEngine
import com.renvavik.maiot_android.speech.listener
import com.renvavik.maiot_android.speech.start
import com.renvavik.maiot_android.ui.viewmodel.products.ble.FileObserverDispatcher
import com.renvavik.maiot_android.ui.viewmodel.products.ble.RcspEventDispatcher
import com.renvavik.maiot_android.ui.viewmodel.products.ble.SpeechResultDispatcher
import com.renvavik.maiot_android.utils.AppLogger
import com.renvavik.maiot_android.utils.AudioFileUtils
import com.renvavik.maiot_android.utils.ConnectMode
import com.renvavik.maiot_android.utils.LocalFileEntry
import com.renvavik.maiot_android.utils.OtgManager
import java.io.File
import java.io.FileOutputStream
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import logging.ErrorLogger
import org.json.JSONArray

class RecorderViewModel2(
    application: Application
) : RecorderViewModelBase(application) {

    /* ===== 协程任务管理 ===== */
    var cancelWaitJob: Job? = null
    /**
     * Replaced by each loadDeviceFiles call after the previous FileListWatchTask is cancelled.
     */
    var fileListJob: Job? = null
    /**
     * Runs RecordingAudioTask in scope; finishRecording passes this job on to SaveRecordingTask.
     */
    var audioJob: Job? = null
    /**
     * Shared by clearDeviceStorage and deleteAllDeviceFiles, so starting either one cancels a
     * running ClearStorageTask or BatchDeleteTask; clearConnectionState cancels it as well.
     */
    var deleteJob: Job? = null
    var deviceInfoJob: Job? = null
    var pollJob: Job? = null
    var progressJob: Job? = null
    /**
     * Cancelled by stopPlayback, release and clearConnectionState.
     */
    var playbackJob: Job? = null

    /* ===== 录音相关 ===== */
    var recordingWavPath: String? = null
    /**
     * Set by startRecording even when open() fails; finishRecording treats a non-null writer or
     * channel as a sign that a recording round is active.
     */
    var wavWriter: WavFileWriter? = null
    var speechRecognizer: MgSpeechManager? = null
    /**
     * Unbounded channel that command 19 packets are pushed into; finishRecording closes it, so no
     * later frames can be queued.
     */
    var audioChannel: Channel<ByteArray>? = null

    @Volatile
    var destroyed = false

    /**
     * True from the moment finishRecording starts a save. While it is set, finishRecording and
     * startRecording do nothing, and release leaves scope running.
     */
    @Volatile
    var isStoppingRecording = false

    /**
     * Created and registered by registerPairingReceiver, unregistered in release.
     */
    var pairingReceiver: z_2? = null
    /**
     * Limits the Bluetooth enable prompt to one showing until checkBluetoothAndConnect finds
     * Bluetooth on or the guide is dismissed.
     */
    var bluetoothOffNotified = false
    /**
     * While true, getConnectMode and startScan ignore saved devices and take the discovery route.
     */
    var bindingInProgress = false
    /**
     * Set true on the direct-connect path of startScan; connectSpp and the scan path clear it.
     */
    var directConnecting = false
    var autoConnecting = false
    /**
     * Only read by startRecording, where a false value produces a message but does not stop the
     * recording.
     */
    var gattReady = false
    /**
     * Routes every sendAe04Command through the custom RCSP command instead of the GATT
     * characteristic.
     */
    var useSpp = false

    /* ===== 下载相关 ===== */
    var fileOutput: FileOutputStream? = null
    /**
     * Absolute path of the 0x4D01 download target; the partial file at this path is deleted on
     * cancel and on disconnect.
     */
    var currentFilePath: String? = null
    /**
     * Monotonic start time of the current download, used by command 17 for the total elapsed time.
     */
    var startNanos = 0L
    /**
     * Window state for command 16 speed reports: the bytes since lastBytes are divided by the time
     * since lastSpeedMillis, and chunkCount triggers a report every 100th chunk.
     */
    var lastSpeedMillis = 0L
    var lastBytes = 0L
    var chunkCount = 0
    /**
     * Storage card chosen by loadDeviceFiles; while it is null, browsing, downloading, deleting
     * and playing device files all return early.
     */
    var sdCard: SDCardBean? = null
    /**
     * Session of the 0x24 download path; cancelDownload and clearConnectionState act on it.
     */
    var activeTransfer: DeviceFileDownloader? = null

    /**
     * Returned by getRootFolderName; the path literals in this class spell the same folder name.
     */
    val downloadDir = "mgsp_download"
    val controller: RCSPController by lazy { RCSPController.getInstance() }
    /**
     * Bumped by clearConnectionState; requestDeviceInfo and isConnectRequestCurrent compare a
     * captured value against it, so a callback from an earlier connect attempt is rejected.
     */
    val connectGeneration = AtomicInteger(0)
    /**
     * Bumped together with connectGeneration; isStatusRequestCurrent checks status replies against
     * it.
     */
    val statusGeneration = AtomicInteger(0)
    var lastAddress = ""
    /**
     * Lists local directories for openLocalFolder and navigateLocalBack.
     */
    val pathHelper: OtgManager by lazy { OtgManager() }

    /* ===== 路径与存储 ===== */
    val pathStack = ArrayList<String>()
    /**
     * Base local directory that the pathStack entries are appended to. Example: rootPath /r with
     * stack [A, B] lists /r/A/B.
     */
    var rootPath = ""
    /**
     * Reset by startRecording at the start of every round.
     */
    val recordBuffer = x0(3)
    /**
     * Background scope on Dispatchers.IO with a SupervisorJob, so one failing child does not
     * cancel its siblings; release cancels it unless a save is in progress.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Both lists are emptied at the start of every recording round.
     */
    val pendingFiles = ArrayList<Any>()
    val failedFiles = ArrayList<Any>()

    // SPP 地址映射表
    val sppAddressMap = LinkedHashMap<String, String>()

    /**
     * Registered with the controller in init and again in connectSpp after a re-init; release
     * removes it.
     */
    val rcspEventCallback = RcspEventDispatcher(this, 2)
    /**
     * Detached and reattached around the walk back to the root in loadDeviceFiles.
     */
    val fileObserver = FileObserverDispatcher(this, 2)
    val recordCallback = a_2(2, this)

    // 下载完成后待处理的大文件
    val largeFileChannel = Channel<File>(Channel.UNLIMITED)

    /**
     * Built on the controller's rcspOp in init; release removes its callback and destroys it.
     */
    var recordOp: RecordOpImpl? = null

    /**
     * Starts BackgroundInitTask on IO and then sets up the RCSP stack. RCSPController.init runs
     * only when it has not run before, while every instance registers its own callbacks and
     * pairing receiver.
     */
    init {
        viewModelScope.launch(Dispatchers.IO, block = BackgroundInitTask(this))
        try {
            // Options: priority 1, a single device, MTU 509 and low power mode; connectSpp repeats
            // the same setup when the Bluetooth manager is missing.
            if (!RCSPController.isInit()) {
                val option = BluetoothOption.createDefaultOption()
                    .setPriority(1)
                    .setUseMultiDevice(false)
                    .setMtu(509)
                    .setEnterLowPowerMode(true)
                RCSPController.init(context, option)
            }
            controller.addBTRcspEventCallback(rcspEventCallback)
            FileBrowseManager.getInstance().addFileObserver(fileObserver)
            recordOp = RecordOpImpl.getInstance(controller.rcspOp)
            recordOp?.addOnRecordStateCallback(recordCallback)

            // 注册蓝牙配对/状态广播接收器
            registerPairingReceiver()

            showMessage("")
        } catch (e: Exception) {
            // A failure anywhere in the setup is only reported, so any callbacks after the failing
            // step stay unregistered.
            ErrorLogger.report("", e.message, "", null)
        }
    }

    /* ===== 设备自定义命令分发 ===== */
    fun handleDeviceCommand(bs: ByteArray) {
        val state = uiState
        // Packets are ignored entirely while disconnected, so stray chunks or audio after a
        // disconnect never reach fileOutput or audioChannel.
        if (!state.value.isConnected) {
            return
        }
        // Byte 1 is the command id, read unsigned so that 0xA1 and 0xFF compare as 161 and 255.
        when (val command = bs[1].toInt() and 0xff) {
            3 -> {
                // Recording status: a non-zero byte 2 ends the local recording without sending a
                // stop to the device, and the status is shown in hex.
                if (bs.size >= 3) {
                    val status = bs[2].toInt() and 0xff
                    if (status != 0) {
                        finishRecording(false)
                    }
                    val message = if (status == 0) "" else "" + status.toString(16)
                    showMessage(message)
                }
            }
            4 -> showMessage("")
            5 -> {
                // Debug trace of the raw settings reply, with status -1 when byte 2 is absent; the
                // whole packet is then parsed by handleSettingsFetch.
                val status = if (bs.size >= 3) bs[2].toInt() and 0xff else -1
                val hex = bs.joinToString(" ") { String.format("%02X", it) }
                Log.d("", "[MG] 0x05 onDeviceCommand payload[" + bs.size + "]: " + hex)
                showMessage("[DBG] 0x05 status=" + status + " payload=" + hex)
                handleSettingsFetch(bs)
            }
            9 -> {
                val chargeFlag: Int
                val levelByte: Byte
                // Two layouts: with at least 5 bytes the charge flag and level are bytes 3 and 4,
                // with exactly 4 bytes they are bytes 2 and 3; shorter packets are rejected. Only
                // isCharging is stored, and the level is just shown.
                if (bs.size >= 5) {
                    chargeFlag = bs[3].toInt() and 0xff
                    levelByte = bs[4]
                } else {
                    if (bs.size < 4) {
                        showMessage("\u26a0\ufe0f 0x09 payload \u592a\u77ed: " + bs.size)
                        return
                    }
                    chargeFlag = bs[2].toInt() and 0xff
                    levelByte = bs[3]
                }
                val level = levelByte.toInt() and 0xff
                val charging = chargeFlag != 0
                state.update { it.copy(isCharging = charging) }
                showMessage("" + (if (charging) "" else "") + "" + level + "%")
            }
            10 -> handleBatteryStatus(bs)
            161 -> {
                // Needs bytes 2 and 3; after showing them it clears pendingSettingKey.
                if (bs.size >= 4) {
                    val first = bs[2].toInt() and 0xff
                    val second = bs[3].toInt() and 0xff
                    showMessage(if (second == 0) "" + first + "" else "" + first + "" + second + "")
                    state.update { it.copy(pendingSettingKey = null) }
                }
            }
            255 -> showMessage("" + bs.joinToString("") { String.format("%02X", it) })
            16 -> {
                // Download chunk of the 0x4D01 path: bytes 3 and 4 hold a big-endian length, and
                // the data starts at byte 5. Example: bytes 3..4 = 01 00 give 256, so the packet
                // must be at least 261 bytes or it is dropped.
                if (bs.size < 5) {
                    return
                }
                val length = (bs[4].toInt() and 0xff) or ((bs[3].toInt() and 0xff) shl 8)
                if (bs.size < length + 5) {
                    return
                }
                try {
                    // With no 0x4D01 stream open, fileOutput is null, so the data is discarded but
                    // the progress still advances.
                    fileOutput?.write(bs, 5, length)
                    chunkCount++
                    val total = state.value.downloadedBytes + length
                    val now = System.currentTimeMillis()
                    val elapsed = now - lastSpeedMillis
                    // A speed line is emitted once a second at most, plus on every 100th chunk.
                    // Example: 204800 new bytes over 2000 ms give 204800 / 1024 / 2 = 100 KB/s.
                    if (elapsed >= 1000L || chunkCount % 100 == 0) {
                        val delta = total - lastBytes
                        val speed = String.format(
                            "",
                            if (elapsed > 0L) delta / 1024.0 / (elapsed / 1000.0) else 0.0
                        )
                        showMessage("\ud83d\ude80 [SPEED] chunkCount=" + chunkCount + "" + formatSize(total) + "" + speed)
                        Log.d("", "\ud83d\ude80 [SPEED] chunkCount=" + chunkCount + "" + total + "" + speed)
                        lastSpeedMillis = now
                        lastBytes = total
                    }
                    // Progress is clamped to 1..99, so 100 is reached only through the completion
                    // packet. With a known total, 512000 of 1024000 bytes gives 50; with a total
                    // of 0, each chunk adds 2.
                    state.update {
                        val downloaded = it.downloadedBytes + length
                        val totalBytes = it.downloadTotalBytes
                        it.copy(
                            downloadProgress = if (totalBytes > 0L) {
                                (100L * downloaded / totalBytes).toInt().coerceIn(1, 99)
                            } else {
                                (it.downloadProgress + 2).coerceIn(1, 99)
                            },
                            downloadedBytes = downloaded
                        )
                    }
                } catch (e: Exception) {
                    showMessage("\u274c \u5199\u5165\u6587\u4ef6\u5757\u5931\u8d25: " + e.message)
                }
            }
            17 -> {
                try {
                    // Download complete: the stream is closed first so that the file length read
                    // below is final; errors while closing are ignored.
                    fileOutput?.flush()
                    fileOutput?.close()
                    fileOutput = null
                } catch (e: Exception) {
                }
                // Average rate over the whole transfer. Example: 2097152 bytes in 4000 ms give 512
                // KB/s, which is under 1 MB/s, so the KB form is shown.
                val elapsedMs = (System.nanoTime() - startNanos) / 1000000
                val path = currentFilePath
                val name = state.value.downloadingFileName
                val downloaded = state.value.downloadedBytes
                val total = state.value.downloadTotalBytes
                val kbps = if (elapsedMs > 0L) downloaded / 1024.0 / (elapsedMs / 1000.0) else 0.0
                val mbps = kbps / 1024.0
                val speed = if (mbps >= 1.0) String.format("", mbps) else String.format("", kbps)
                showMessage("\u2705 \u4e0b\u8f7d\u5b8c\u6210 | \u6587\u4ef6: " + name)
                showMessage(
                    "" + formatSize(downloaded) + (if (total > 0L) "" + formatSize(total) else "") +
                        "" + elapsedMs + "" + speed
                )
                val file = if (path != null) File(path) else null
                showMessage("" + path)
                showMessage("" + (file?.length() ?: -1L) + "" + file?.exists().toString())
                // Records the name and maps it to the path, and puts the file first in
                // localRecordings only when that path is not listed yet, so downloading the same
                // file again does not duplicate the entry.
                state.update {
                    var paths = it.downloadedFilePaths
                    var files = it.localRecordings
                    val names = it.downloadedFileNames + name
                    if (path != null) {
                        paths = paths + (name to path)
                    }
                    if (file != null && file.exists()) {
                        if (files.none { f -> f.absolutePath == path }) {
                            files = listOf(file) + files
                        }
                    }
                    it.copy(
                        isDownloading = false,
                        isCancellingDownload = false,
                        downloadProgress = 100,
                        lastDownloadedPath = path,
                        downloadedFileNames = names,
                        downloadedFilePaths = paths,
                        localRecordings = files
                    )
                }
                // Files over 5242880 bytes (5 MiB) go to largeFileChannel only when
                // AudioFileUtils.markQueued returns true; trySend on the unlimited channel does
                // not fail for lack of capacity.
                if (file != null && file.exists() && file.length() > 5242880L) {
                    if (AudioFileUtils.markQueued(file)) {
                        largeFileChannel.trySend(file)
                    }
                }
                // Cleared so that clearConnectionState and cancelDownload no longer delete the now
                // complete file.
                currentFilePath = null
                onLocalFilesChanged()
            }
            18 -> {
                // Transfer error: the error code is byte 2, or -1 when absent; the stream is
                // closed and both download flags drop, while currentFilePath is left as it is.
                showMessage(
                    "\u274c \u6587\u4ef6\u4f20\u8f93\u9519\u8bef\u7801: " +
                        (if (bs.size >= 3) bs[2].toInt() and 0xff else -1)
                )
                try {
                    fileOutput?.close()
                    fileOutput = null
                } catch (e: Exception) {
                }
                state.update { it.copy(isDownloading = false, isCancellingDownload = false) }
            }
            19 -> {
                // Audio frame: dropped unless recording is active, and at least 4 bytes are
                // required because the audio starts at byte 3. trySend on the unlimited channel
                // queues the frame without suspending the caller.
                if (!state.value.isRecording || bs.size < 4) {
                    return
                }
                val audio = bs.copyOfRange(3, bs.size)
                audioChannel?.trySend(audio)
            }
            else -> Unit
        }
    }

    /**
     * True only when the first device has an address and the second has the same one; two null
     * devices do not count as the same device.
     */
    fun isSameDevice(device: BluetoothDevice?, other: BluetoothDevice?): Boolean {
        return device?.address != null && device.address == other?.address
    }

    /**
     * Parses a JSON array of setting objects. The options array is optional, and min, max and step
     * default to 0, 100 and 1. Any malformed entry makes the whole result empty and shows the
     * exception message.
     */
    fun parseSettings(json: String): List<SettingItem> {
        return try {
            val array = JSONArray(json)
            (0 until array.length()).map { index ->
                val item = array.getJSONObject(index)
                val options = ArrayList<SettingOption>()
                val optionArray = item.optJSONArray("options")
                if (optionArray != null) {
                    for (i in 0 until optionArray.length()) {
                        val option = optionArray.getJSONObject(i)
                        val value = option.getInt("value")
                        val label = option.getString("label")
                        options.add(SettingOption(value, label))
                    }
                }
                SettingItem(
                    item.getInt(""),
                    item.getString("type"),
                    item.getString("name"),
                    item.optInt("min", 0),
                    item.optInt("max", 100),
                    item.optInt("step", 1),
                    options
                )
            }
        } catch (e: Exception) {
            showMessage("" + e.message)
            emptyList()
        }
    }

    /**
     * A status reply is still valid only if its generation is current, the controller's device has
     * the same address, and the UI still reports a connection.
     */
    fun isStatusRequestCurrent(generation: Int, device: BluetoothDevice): Boolean {
        if (generation == statusGeneration.get()) {
            val usingDevice = controller.usingDevice
            if (usingDevice?.address == device.address && uiState.value.isConnected) {
                return true
            }
        }
        return false
    }

    /**
     * Skips the request when a newer connect attempt or another device has taken over; the
     * generation and address go along with the request for its result handler.
     */
    fun requestDeviceInfo(generation: Int, device: BluetoothDevice) {
        if (!isConnectRequestCurrent(generation, device)) {
            return
        }
        val address = device.address
        controller.requestDeviceInfo(device, -1, c0_2(generation, this, address))
    }

    /**
     * Like isStatusRequestCurrent, but checked against connectGeneration and without the
     * isConnected test, so it also holds while uiState does not yet show a connection.
     */
    fun isConnectRequestCurrent(generation: Int, device: BluetoothDevice): Boolean {
        if (generation == connectGeneration.get()) {
            val usingDevice = controller.usingDevice
            if (usingDevice?.address == device.address) {
                return true
            }
        }
        return false
    }

    /* ===== 本地文件浏览 ===== */
    override fun openLocalFolder(entry: LocalFileEntry) {
        val name = entry.name
        // Only directories are opened; files go through processLocalFile.
        if (!entry.isDirectory) {
            return
        }
        // Pushes the folder, then lists rootPath plus the whole stack; the breadcrumb is the root
        // name followed by the stack.
        pathStack.add(name)
        val path = rootPath + "/" + pathStack.joinToString("/")
        val files = pathHelper.listDir(path)
        uiState.update {
            var root = it.localRootName
            if (root.length == 0) {
                root = ""
            }
            it.copy(localBrowsePath = listOf(root) + pathStack, localBrowseFiles = files)
        }
        showMessage("" + name + "] (" + files.size + "")
    }

    override fun dismissError() {
        uiState.update { it.copy(errorMessage = null) }
    }

    override fun navigateBack(): Boolean {
        // Returns false when there is no card, or when the browse is already at the top, which it
        // also clears. Returns true in every other case, including while a read is in progress and
        // when backBrowse fails.
        val card = sdCard ?: return false
        val manager = FileBrowseManager.getInstance()
        if (manager.isReading) {
            showMessage("\u26a0\ufe0f \u6b63\u5728\u8bfb\u53d6\u4e2d\uff0c\u8bf7\u7a0d\u540e...")
            return true
        }
        val state = uiState
        // At the top level, the device browse state is emptied and the caller is told the back
        // press was not consumed.
        if (state.value.browsePath.size <= 1) {
            state.update {
                it.copy(
                    fileStructs = emptyList(),
                    isLoadingFiles = false,
                    browsePath = emptyList(),
                    deviceFiles = emptyList()
                )
            }
            showMessage("\u9000\u51fa\u6587\u4ef6\u6d4f\u89c8")
            return false
        }
        showMessage("")
        // The breadcrumb is shortened before backBrowse runs and is not restored if backBrowse
        // returns a non-zero code.
        state.update {
            it.copy(
                fileStructs = emptyList(),
                browsePath = it.browsePath.dropLast(1),
                deviceFiles = emptyList()
            )
        }
        val result = manager.backBrowse(card, true)
        if (result == 0) {
            showMessage("\u5df2\u8fd4\u56de\u4e0a\u4e00\u7ea7")
            return true
        }
        showMessage("" + result)
        return true
    }

    override fun clearLocalFolder() {
        val state = uiState
        val folders = state.value.localFolderPath
        // localFolderPath starts with the root name, so a list of one element or fewer means the
        // root itself, which is never cleared here.
        if (folders.size <= 1) {
            return
        }
        // Example: [root, A, B] clears mgsp_download/<cardId>/A/B under the app's external files
        // directory.
        val subPath = folders.drop(1).joinToString("/")
        val ctx = context
        val dir = File(ctx.getExternalFilesDir(null), "mgsp_download/" + cardId + "/" + subPath)
        if (dir.exists() && dir.isDirectory) {
            dir.deleteRecursively()
            showMessage("\u5df2\u6e05\u7a7a\u672c\u5730\u6587\u4ef6\u5939: " + subPath)
        }
        // Rebuilds the download maps from disk: names are paths relative to the card folder with
        // forward slashes, and a file outside that folder keeps its full path as its name.
        val files = listLocalFiles(cardId)
        val prefix = File(ctx.getExternalFilesDir(null), "mgsp_download/" + cardId).absolutePath + "/"
        state.update {
            val names = files.map { f ->
                f.absolutePath.substringAfter(prefix, f.absolutePath).replace("\\", "/")
            }.toSet()
            val paths = files.associate { f ->
                f.absolutePath.substringAfter(prefix, f.absolutePath).replace("\\", "/") to f.absolutePath
            }
            it.copy(downloadedFileNames = names, downloadedFilePaths = paths, localRecordings = files)
        }
        reloadLocalBrowser()
    }

    override fun sendStatusQuery() {
        // Needs a current device; the query goes through sendAe04Command, so it travels over SPP
        // or GATT depending on useSpp.
        val device = controller.usingDevice ?: return
        sendAe04Command(device, byteArrayOf())
        showMessage("")
    }

    override fun dismissBluetoothEnableRequest() {
        uiState.update { it.copy(showBluetoothEnableRequest = false) }
    }

    /** 已有绑定记录直接连，否则需扫描 */
    override fun getConnectMode(): ConnectMode {
        // CONNECT_ONLY needs a non-blank cardId with a saved device and no binding in progress;
        // startScan applies the same test.
        if (!bindingInProgress && !cardId.isBlank()) {
            if (SavedDeviceManager.findByMachineCode(cardId).firstOrNull() != null) {
                return ConnectMode.CONNECT_ONLY
            }
        }
        return ConnectMode.DISCOVERY_AND_CONNECT
    }

    override fun checkBluetoothAndConnect() {
        val state = uiState
        // A missing adapter, or an exception while reading it, counts as Bluetooth being off.
        val enabled = try {
            val adapter = BluetoothAdapter.getDefaultAdapter()
            adapter != null && adapter.isEnabled
        } catch (e: Exception) {
            false
        }
        if (enabled) {
            bluetoothOffNotified = false
            // When already connected with a device in use, it only resyncs; otherwise startScan
            // chooses between a direct connect and a scan.
            if (state.value.connectionState == 2 && controller.usingDevice != null) {
                syncDeviceState()
                return
            }
            startScan()
            return
        }
        // The enable prompt is raised once; bluetoothOffNotified is reset when Bluetooth is found
        // on or when the guide is dismissed.
        if (!bluetoothOffNotified) {
            bluetoothOffNotified = true
            showMessage("\u84dd\u7259\u672a\u5f00\u542f\uff0c\u8bf7\u6c42\u7528\u6237\u5f00\u542f...")
            state.update { it.copy(showBluetoothEnableRequest = true) }
        }
    }

    override fun dismissSettingsDialog() {
        uiState.update { it.copy(showSettingsDialog = false) }
    }

    override fun playDeviceFile(item: DeviceFileItem) {
        // Plays a file on the device itself. It needs a FileStruct payload and a selected card,
        // and clears any local playback path first.
        val struct = item.payload as? FileStruct
        if (struct != null) {
            val card = sdCard
            if (card != null) {
                uiState.update { it.copy(playingLocalPath = null) }
                showMessage("" + item.name + "]")
                FileBrowseManager.getInstance().playFile(struct, card)
            }
        }
    }

    override fun playNext() {
        val instance = RCSPController.getInstance()
        instance.musicPlayNext(instance.usingDevice, null)
    }

    /* ===== 释放资源 ===== */
    override fun release() {
        // destroyed is set first, so a concurrent startRecording is refused while teardown runs.
        destroyed = true
        if (uiState.value.isPlaying) {
            stopPlayback()
        }
        // Saves any recording after stopping the device; the finishRecording inside
        // clearConnectionState then finds isStoppingRecording set and does nothing.
        finishRecording(true)
        clearConnectionState()
        // When a save was just started, scope stays alive, so the SaveRecordingTask launched in it
        // is not cancelled.
        if (!isStoppingRecording) {
            scope.cancel()
        }
        playbackJob?.cancel()
        playbackJob = null
        pathHelper
        // Disconnects and removes each callback that init registered. unregisterReceiver throws
        // for a receiver that was never registered, and that exception is ignored.
        controller.bluetoothManager?.disconnect(controller.usingDevice)
        controller.removeBTRcspEventCallback(rcspEventCallback)
        FileBrowseManager.getInstance().removeFileObserver(fileObserver)
        recordOp?.removeOnRecordStateCallback(recordCallback)
        recordOp?.destroy()
        try {
            pairingReceiver?.let { context.unregisterReceiver(it) }
        } catch (e: Exception) {
        }
        showMessage("")
    }

    override fun getRootFolderName(): String = downloadDir

    override fun refreshStorage() {
        pathHelper
        showMessage("")
    }

    override fun requestDeviceStatus() {
        val device = controller.usingDevice ?: return
        // Uses the callback variant so the reply reaches CommandResultHandler; syncDeviceState
        // makes the same call with a different handler argument.
        sendMgspCommandWithCallback(device, byteArrayOf(), CommandResultHandler(this, 0))
        showMessage("")
    }

    override fun clearDeviceStorage() {
        // Requires a selected card. Any earlier delete job is cancelled before ClearStorageTask
        // starts; isClearingStorage is set here and cleared elsewhere, for example by
        // clearConnectionState.
        val card = sdCard ?: return
        showMessage("CMD: \u6b63\u5728\u901a\u8fc7\u5168\u76d8\u904d\u5386\u6e05\u7a7a\u5185\u5b58...")
        uiState.update { it.copy(isClearingStorage = true) }
        deleteJob?.cancel()
        deleteJob = viewModelScope.launch(block = ClearStorageTask(this, card))
    }

    override fun processLocalFile(entry: LocalFileEntry) {
        val name = entry.name
        // Only files are processed, and only one at a time, because isProcessingFile blocks a
        // second start. Example: stack [A, B] and file x.wav give processingFileName A/B/x.wav.
        if (!entry.isDirectory) {
            val state = uiState
            if (!state.value.isProcessingFile) {
                val folder = pathStack.joinToString("/")
                val relativeName = if (folder.length != 0) folder + "/" + name else name
                state.update {
                    it.copy(isProcessingFile = true, processingProgress = 0, processingFileName = relativeName)
                }
                viewModelScope.launch(block = LocalFileProcessTask(folder, this, entry))
            }
        }
    }

    /* ===== 断开后的状态清理 ===== */
    fun clearConnectionState() {
        // Both generations are bumped first, so isConnectRequestCurrent and isStatusRequestCurrent
        // reject any callback from the lost connection.
        connectGeneration.incrementAndGet()
        statusGeneration.incrementAndGet()
        deviceInfoJob?.cancel()
        deviceInfoJob = null
        val state = uiState
        state.update { it.copy(deviceStatusText = "") }
        // No device stop is sent, but the recording is still saved locally.
        finishRecording(false)
        // The 0x24 transfer is finished as failed with a disconnect reason.
        activeTransfer?.finish(false, "\u84dd\u7259\u8fde\u63a5\u5df2\u65ad\u5f00\uff0c\u4e0b\u8f7d\u672a\u5b8c\u6210", null, true)
        cancelWaitJob?.cancel()
        cancelWaitJob = null
        // A 0x4D01 download in progress leaves only a partial file, which is closed and deleted.
        runCatching { fileOutput?.close() }
        fileOutput = null
        val path = currentFilePath
        if (path != null) {
            runCatching { File(path).delete() }
        }
        currentFilePath = null
        progressJob?.cancel()
        fileListJob?.cancel()
        deleteJob?.cancel()
        pollJob?.cancel()
        playbackJob?.cancel()
        playbackJob = null
        // Without a card, browsing, downloading and deleting all return early until
        // loadDeviceFiles runs again.
        sdCard = null
        state.update {
            it.copy(
                isConnected = false,
                fileStructs = emptyList(),
                isBrowsing = false,
                isLoadingFiles = false,
                browsePath = emptyList(),
                deviceFiles = emptyList(),
                isDownloading = false,
                isCancellingDownload = false,
                downloadProgress = 0,
                downloadTotalBytes = 0L,
                downloadedBytes = 0L,
                deviceSettings = emptyMap(),
                pendingSettingKey = null,
                isPlaying = false,
                playingName = "",
                isClearingStorage = false
            )
        }
    }

    override fun onBluetoothEnableResult(enabled: Boolean) {
        if (enabled) {
            showMessage("\u7528\u6237\u5141\u8bb8\u5f00\u542f\u84dd\u7259\uff0c\u5f00\u59cb\u626b\u63cf")
            startScan()
            return
        }
        showMessage("\u7528\u6237\u62d2\u7edd\u5f00\u542f\u84dd\u7259\uff0c\u5f39\u51fa\u5f15\u5bfc\u5bf9\u8bdd\u6846")
        // A refusal opens the guide dialog instead of retrying.
        uiState.update { it.copy(showBluetoothGuide = true) }
    }

    fun connectSpp(device: BluetoothDevice) {
        // Connects over classic SPP. If the controller has no Bluetooth manager, it is initialised
        // again with the same options as init and the event callback is re-added; if the manager
        // is still missing, nothing happens.
        directConnecting = false
        var bluetoothManager: JL_BluetoothManager? = controller.bluetoothManager
        if (bluetoothManager == null) {
            showMessage("\u274c bluetoothManager \u4e0d\u53ef\u7528\uff0c\u5c1d\u8bd5\u91cd\u65b0 init")
            val option = BluetoothOption.createDefaultOption()
                .setPriority(1)
                .setUseMultiDevice(false)
                .setMtu(509)
                .setEnterLowPowerMode(true)
            RCSPController.init(context, option)
            controller.addBTRcspEventCallback(rcspEventCallback)
            bluetoothManager = controller.bluetoothManager
            if (bluetoothManager == null) {
                return
            }
        }
        // A BLE address may map to a different SPP address. Only a non-empty mapping that differs
        // from the device address replaces the device, resolved through the system adapter.
        val sppAddress = sppAddressMap[device.address]
        val remoteDevice: BluetoothDevice
        if (sppAddress != null && sppAddress.length != 0 && sppAddress != device.address) {
            showMessage("\u63d0\u53d6\u5230\u771f\u5b9e\u7684 SPP \u6620\u5c04\u5730\u5740: " + sppAddress)
            val systemService = getApplication<Application>().getSystemService("bluetooth") as BluetoothManager
            remoteDevice = systemService.adapter.getRemoteDevice(sppAddress)
        } else {
            remoteDevice = device
        }
        val name = remoteDevice.name
        showMessage(
            "\u6b63\u5728\u901a\u8fc7 SPP \u8fde\u63a5: " + (name ?: device.name) + " (" +
                remoteDevice.address + ")"
        )
        // connectionState 1 is set before the connect call, and it keeps startScan idle until the
        // state changes.
        uiState.update { it.copy(connectionState = 1) }
        bluetoothManager.connect(remoteDevice, 1)
    }

    override fun setCardId(cardId: String) {
        // Setting the card starts loading its files on IO and its state in viewModelScope, and
        // prepares the speech engine ahead of recording.
        this.cardId = cardId
        viewModelScope.launch(Dispatchers.IO, block = CardFilesTask(this, cardId))
        viewModelScope.launch(block = CardStateTask(this))
        SpeechEngine.prepare(context, "", true)
    }

    fun startScan() {
        val state = uiState
        // Does nothing while connectionState is 1 or 2.
        if (state.value.connectionState != 2 && state.value.connectionState != 1) {
            // A device saved for cardId is connected to directly without scanning, with
            // directConnecting and autoConnecting marking that path; a failure to resolve or
            // connect is only shown.
            if (!bindingInProgress && !cardId.isBlank()) {
                val saved = SavedDeviceManager.findByMachineCode(cardId).firstOrNull()
                if (saved != null) {
                    val address = saved.address
                    directConnecting = true
                    autoConnecting = true
                    state.update { it.copy(isScanning = false, errorMessage = null) }
                    showMessage(
                        "\u68c0\u6d4b\u5230\u5df2\u7ed1\u5b9a\u8bb0\u5f55: " + address +
                            "\uff0c\u8df3\u8fc7\u626b\u63cf\uff0c\u53d1\u8d77\u5e95\u5c42\u76f4\u8fde"
                    )
                    try {
                        val systemService =
                            getApplication<Application>().getSystemService("bluetooth") as BluetoothManager
                        val remoteDevice = systemService.adapter.getRemoteDevice(address)
                        state.update { it.copy(connectionState = 1) }
                        controller.bluetoothManager?.connect(remoteDevice, 1)
                    } catch (e: Exception) {
                        showMessage("\u76f4\u8fde\u53d1\u8d77\u5931\u8d25: " + e.message)
                    }
                    return
                }
            }
            // Otherwise all three flags are cleared before a BLE scan with argument 15000 starts.
            bindingInProgress = false
            directConnecting = false
            autoConnecting = false
            state.update { it.copy(isScanning = true, errorMessage = null) }
            controller.startBleScan(15000)
            showMessage("\u5f00\u59cb\u626b\u63cf\u5bfb\u547c...")
        }
    }

    /* ===== 设备文件下载（0x24 读文件命令） ===== */
    override fun downloadDeviceFile(item: DeviceFileItem) {
        // 0x24 path: directories are ignored, a device and a card are required, and only one
        // download or cancel can run at a time.
        if (!item.isDirectory) {
            val device = controller.usingDevice
            if (device == null) {
                showMessage("")
                return
            }
            val card = sdCard
            if (card == null) {
                showMessage("\u26a0\ufe0f \u6ca1\u6709\u5b58\u50a8\u8bbe\u5907\u4fe1\u606f")
                return
            }
            val state = uiState
            if (!state.value.isDownloading && !state.value.isCancellingDownload) {
                val name = item.name
                val currentReadFile = FileBrowseManager.getInstance().getCurrentReadFile(card)
                val path = currentReadFile?.path
                // The device path is the current browse path without its /ROOT prefix. Example:
                // /ROOT/REC and a.wav give device path /REC/a.wav, local subfolder REC and
                // relative name REC/a.wav; at the root they give /a.wav and a.wav.
                val currentPath = if (currentReadFile != null && path != null) path.removePrefix("/ROOT") else ""
                val devicePath = if (currentPath.length > 0) currentPath + "/" + name else "/" + name
                val subDir = currentPath.removePrefix("/")
                val relativeName = if (subDir.length > 0) subDir + "/" + name else name
                val ctx = context
                val dir = if (subDir.length > 0) {
                    File(ctx.getExternalFilesDir(null), "mgsp_download/" + cardId + "/" + subDir)
                } else {
                    File(ctx.getExternalFilesDir(null), "mgsp_download/" + cardId)
                }
                if (!dir.exists()) {
                    dir.mkdirs()
                }
                val target = File(dir, name)
                val absolutePath = target.absolutePath
                // The total size is unknown on this path and left at 0, so command 16 progress
                // would use its step-of-2 fallback.
                state.update {
                    it.copy(
                        isDownloading = true,
                        isCancellingDownload = false,
                        downloadProgress = 0,
                        downloadTotalBytes = 0L,
                        downloadedBytes = 0L,
                        downloadingFileName = relativeName,
                        lastDownloadedPath = null
                    )
                }
                startNanos = System.nanoTime()
                lastSpeedMillis = System.currentTimeMillis()
                val deviceInfo = controller.getDeviceInfo(device)
                val fileOpConfiguration = deviceInfo?.fileOpConfiguration
                // Package CRC16 support comes from the device's file-op configuration, and is
                // false when either the device info or the configuration is missing.
                val supportCrc = fileOpConfiguration != null && fileOpConfiguration.isSupportPackageCrc16
                System.currentTimeMillis()
                // Creating the session opens its output; on failure the download flags are reset
                // and nothing is sent.
                val session = try {
                    DeviceFileDownloader(this, device, target, relativeName, supportCrc)
                } catch (e: Exception) {
                    Log.e("", "[MG] Official manual 0x24 open output failed: " + absolutePath, e)
                    showMessage("\u26a0\ufe0f \u521b\u5efa\u672c\u5730\u6587\u4ef6\u5931\u8d25: " + e.message)
                    state.update {
                        it.copy(isDownloading = false, isCancellingDownload = false, downloadProgress = 0)
                    }
                    return
                }
                // The session is registered for RCSP callbacks and made active before the start
                // command, so replies that arrive at once reach it.
                controller.rcspOp.registerOnRcspCallback(session)
                session.active = true
                activeTransfer = session
                val param = ReadFileFromDeviceCmd.StartWithDevAndNameParam(card.devHandler, 0, devicePath, false)
                val command = ReadFileFromDeviceCmd(param)
                // If sending throws, the session finishes as failed with the error.
                val error = runCatching {
                    controller.sendRcspCommand(device, command, ReadFileCommandCallback(this, device, session))
                }.exceptionOrNull()
                if (error != null) {
                    Log.e("", "[OFDIAG] start command exception: " + error.message, error)
                    val reason = "\u5f00\u59cb\u547d\u4ee4\u5f02\u5e38: " + error.message
                    session.finish(false, reason, error, true)
                }
            }
        }
    }

    /**
     * 结束当前录音轮次。
     * stopDevice：为 true 时先向设备发送停止命令，失败也继续本地保存。
     */
    @Synchronized
    fun finishRecording(stopDevice: Boolean) {
        // Runs once per round: it needs isStoppingRecording false and a live channel or writer. It
        // is synchronized with startRecording, so a start and a stop never interleave.
        if (!isStoppingRecording && (audioChannel != null || wavWriter != null)) {
            isStoppingRecording = true
            // recordingStopPending is a companion flag shared by all instances, and startRecording
            // refuses while it is set.
            recordingStopPending = true
            // The fields are captured before recordingWavPath is cleared, so the background save
            // works only on this round's objects.
            val wavPath = recordingWavPath
            val card = cardId
            val channel = audioChannel
            val job = audioJob
            val writer = wavWriter
            val speech = speechRecognizer
            recordingWavPath = null
            uiState.update { it.copy(isRecording = false, isSavingRecording = true) }
            channel?.close()
            // A failed device stop is logged, and the local save goes on.
            if (stopDevice) {
                val error = runCatching {
                    controller.usingDevice?.let { sendAe04Command(it, byteArrayOf()) }
                }.exceptionOrNull()
                if (error != null) {
                    Log.w("", "\u505c\u6b62\u547d\u4ee4\u5931\u8d25\uff0c\u7ee7\u7eed\u672c\u5730\u4fdd\u5b58", error)
                }
            }
            // The save runs in scope, which release leaves alive while isStoppingRecording is
            // true.
            scope.launch(block = SaveRecordingTask(job, writer, this, wavPath, card, speech))
        }
    }

    override fun cancelDownload() {
        // Acts only during a download that is not already being cancelled; with no device in use,
        // the whole connection state is cleared instead.
        if (uiState.value.isDownloading && !uiState.value.isCancellingDownload) {
            val device = controller.usingDevice
            if (device == null) {
                clearConnectionState()
                return
            }
            val session = activeTransfer
            if (session != null) {
                // Under the session lock, a session that is neither finished nor cancelled is
                // marked cancelled, its output is closed and the partial file deleted.
                // isDownloading stays true with isCancellingDownload set until the wait ends.
                synchronized(session) {
                    if (!session.finished && !session.cancelled) {
                        session.cancelled = true
                        runCatching { session.output?.flush() }
                        runCatching { session.output?.close() }
                        session.output = null
                        runCatching {
                            if (session.targetFile.exists()) {
                                session.targetFile.delete()
                            }
                        }
                        session.viewModel.uiState.update {
                            it.copy(
                                isDownloading = true,
                                isCancellingDownload = true,
                                downloadProgress = 0,
                                downloadedBytes = 0L
                            )
                        }
                    }
                }
                // The cancel goes out as a custom command. If sending throws, the session is
                // finished as failed at once instead of waiting.
                val error = runCatching {
                    sendCustomBytes(device, byteArrayOf())
                    Log.i("", "[MG] official download cancel sent via CUSTOMER_USER 0x4D02")
                }.exceptionOrNull()
                if (error != null) {
                    Log.w("", "[MG] official download custom cancel exception: " + error.message, error)
                    session.finish(false, "\u53d6\u6d88\u7b49\u5f85\u8d85\u65f6", null, true)
                    showMessage("\u53d6\u6d88\u4e0b\u8f7d\u5931\u8d25: " + error.message)
                    return
                }
                // Otherwise CancelWaitTask waits for the outcome and replaces any earlier waiter.
                cancelWaitJob?.cancel()
                cancelWaitJob = viewModelScope.launch(block = CancelWaitTask(this, session))
                showMessage("\u6b63\u5728\u53d6\u6d88\u4e0b\u8f7d...")
                return
            }
            // 0x4D01 path: there is no session object, so the cancel is sent and the state reset
            // at once, then the partial file is closed and deleted.
            sendCustomBytes(device, byteArrayOf())
            uiState.update {
                it.copy(
                    isDownloading = false,
                    isCancellingDownload = false,
                    downloadProgress = 0,
                    downloadTotalBytes = 0L,
                    downloadedBytes = 0L,
                    downloadingFileName = ""
                )
            }
            try {
                fileOutput?.close()
                fileOutput = null
            } catch (e: Exception) {
            }
            runCatching {
                val path = currentFilePath
                if (path != null) {
                    File(path).delete()
                }
            }
            currentFilePath = null
            showMessage("")
        }
    }

    override fun stopPlayback() {
        val instance = RCSPController.getInstance()
        val state = uiState
        // The device's play/pause toggle is sent only while playing, so a stopped device is not
        // started; the local state is reset either way.
        if (state.value.isPlaying) {
            instance.musicPlayOrPause(instance.usingDevice, null)
        }
        playbackJob?.cancel()
        playbackJob = null
        state.update { it.copy(isPlaying = false, playingName = "", playPosition = 0, playDuration = 0) }
    }

    override fun openDeviceFolder(item: DeviceFileItem) {
        // Opens a device folder. It needs a directory, a card and a FileStruct payload, and it
        // refuses while FileBrowseManager is reading.
        if (item.isDirectory) {
            val card = sdCard
            if (card != null) {
                val struct = item.payload as? FileStruct
                if (struct != null) {
                    val manager = FileBrowseManager.getInstance()
                    if (manager.isReading) {
                        showMessage("\u26a0\ufe0f \u6b63\u5728\u8bfb\u53d6\u4e2d\uff0c\u8bf7\u7a0d\u540e...")
                        return
                    }
                    val name = item.name
                    showMessage("" + name + "]")
                    val result = manager.appenBrowse(struct, card)
                    // A non-zero result from appenBrowse is shown and leaves the breadcrumb
                    // unchanged; three codes have messages of their own.
                    if (result != 0) {
                        when (result) {
                            24577 -> showMessage("\u274c \u5df2\u8fbe\u5230\u6700\u5927\u6df1\u5ea6\u9650\u5236")
                            12305 -> showMessage("\u26a0\ufe0f \u6b63\u5728\u8bfb\u53d6\u4e2d\uff0c\u8bf7\u7a0d\u540e...")
                            12306 -> showMessage("\u274c \u5b58\u50a8\u8bbe\u5907\u5df2\u79bb\u7ebf")
                            else -> showMessage("" + result)
                        }
                        return
                    }
                    // On success the listing is cleared and the breadcrumb extended by the folder
                    // name.
                    uiState.update {
                        it.copy(
                            fileStructs = emptyList(),
                            browsePath = it.browsePath + name,
                            deviceFiles = emptyList()
                        )
                    }
                    showMessage("\u5df2\u8fdb\u5165\u6587\u4ef6\u5939: " + name)
                }
            }
        }
    }

    override fun stopRecording() {
        finishRecording(true)
    }

    override fun navigateLocalBack() {
        // Pops one level and lists the parent; once the stack is empty, rootPath itself is listed.
        val stack = pathStack
        if (stack.isEmpty()) {
            return
        }
        stack.removeLast()
        val path = if (stack.isEmpty()) rootPath else rootPath + "/" + stack.joinToString("/")
        val files = pathHelper.listDir(path)
        uiState.update {
            var root = it.localRootName
            if (root.length == 0) {
                root = ""
            }
            it.copy(localBrowsePath = listOf(root) + stack, localBrowseFiles = files)
        }
        stack.isEmpty()
    }

    override fun dismissBluetoothGuide() {
        bluetoothOffNotified = false
        uiState.update { it.copy(showBluetoothGuide = false) }
    }

    /** 电量上报：充电标志、百分比、电量格数 */
    fun handleBatteryStatus(bs: ByteArray) {
        val offset: Int
        // With 6 or more bytes the fields start at byte 3, with exactly 5 bytes at byte 2; shorter
        // packets are rejected. Example: [b0, 0A, b2, 01, 55, 03] reads charging 1, 85 percent and
        // 3 bars.
        if (bs.size >= 6) {
            offset = 3
        } else {
            if (bs.size < 5) {
                showMessage("\u26a0\ufe0f 0x0A payload \u592a\u77ed: " + bs.size)
                return
            }
            offset = 2
        }
        val charging = bs[offset].toInt() and 0xff
        val percent = bs[offset + 1].toInt() and 0xff
        val bars = bs[offset + 2].toInt() and 0xff
        // Values are stored only when charging is 0 or 1, percent is 0..100 and bars are 0..4;
        // otherwise they are only shown.
        if (charging in 0..1 && percent in 0..100 && bars in 0..4) {
            uiState.update { it.copy(batteryBars = bars, isCharging = charging == 1) }
            showMessage("" + percent + "" + bars + "/4")
            return
        }
        showMessage("" + charging + ", percent=" + percent + ", bars=" + bars)
    }

    override fun deleteAllDeviceFiles() {
        val card = sdCard ?: return
        val state = uiState
        // Deletes only the files of the current listing and skips subfolders. The listing is
        // cleared before the request goes out.
        val files = state.value.deviceFiles.filter { !it.isDirectory }
        val structs = files.mapNotNull { it.payload as? FileStruct }
        if (structs.isEmpty()) {
            showMessage("\u5f53\u524d\u76ee\u5f55\u65e0\u6587\u4ef6\u53ef\u5220 (\u5b50\u76ee\u5f55\u81ea\u52a8\u8df3\u8fc7)")
            return
        }
        state.update { it.copy(deviceFiles = emptyList(), isClearingStorage = true) }
        showMessage("\u6b63\u5728\u6279\u91cf\u5220\u9664\u672c\u76ee\u5f55\u4e0b " + structs.size + "")
        try {
            // deleteFile is called without a callback, and BatchDeleteTask, replacing any earlier
            // delete job, follows up on the listed structs; an exception clears isClearingStorage.
            FileBrowseManager.getInstance().deleteFile(card, structs, null)
            deleteJob?.cancel()
            deleteJob = viewModelScope.launch(block = BatchDeleteTask(structs, this))
        } catch (e: Exception) {
            state.update { it.copy(isClearingStorage = false) }
            showMessage("" + e.message)
        }
    }

    /** 解析设备配置：key 7 为两字节值，其余为单字节值 */
    fun handleSettingsFetch(bs: ByteArray) {
        // Needs at least 5 bytes and a zero status in byte 2; the key/value pairs start at byte 3.
        if (bs.size < 5) {
            showMessage("\u26a0\ufe0f handleSettingsFetch: payload \u8fc7\u77ed size=" + bs.size + "")
            return
        }
        val status = bs[2].toInt() and 0xff
        if (status != 0) {
            showMessage("" + status.toString(16))
            return
        }
        val settings = LinkedHashMap<Int, Int>()
        var index = 3
        // Each key is one byte. Key 7 carries two value bytes, big-endian, and must be 0..9999;
        // every other key carries one value byte. Example: 07 01 F4 02 05 yields {7=500, 2=5}.
        while (index < bs.size) {
            val key = bs[index].toInt() and 0xff
            if (key == 7) {
                val lowIndex = index + 2
                // A truncated or out-of-range key 7 aborts the whole parse, and nothing is stored.
                if (lowIndex >= bs.size) {
                    showMessage("")
                    return
                }
                val value = (bs[lowIndex].toInt() and 0xff) or ((bs[index + 1].toInt() and 0xff) shl 8)
                if (value in 0..9999) {
                    settings[7] = value
                    index += 3
                    continue
                }
                showMessage("")
                return
            }
            val valueIndex = index + 1
            // A key without its value byte ends the loop and keeps the pairs read so far.
            if (valueIndex >= bs.size) {
                break
            }
            settings[key] = bs[valueIndex].toInt() and 0xff
            index += 2
        }
        // An empty result only shows the raw hex; otherwise deviceSettings is replaced wholesale,
        // dropping keys absent from this reply.
        if (settings.isEmpty()) {
            showMessage("" + bs.joinToString(" ") { String.format("%02X", it) })
            return
        }
        uiState.update { it.copy(deviceSettings = settings) }
        showMessage("\u2705 \u8bbe\u5907\u914d\u7f6e\u540c\u6b65\u5b8c\u6210: " + settings)
    }

    /* ===== 设备文件下载（自定义 0x4D01 命令） ===== */
    override fun downloadFile(fileInfo: DeviceFileInfo) {
        // 0x4D01 path: the file arrives as command 16 packets written into fileOutput and is
        // closed by command 17.
        val device = controller.usingDevice
        if (device == null) {
            showMessage("")
            return
        }
        val card = sdCard
        if (card == null) {
            showMessage("\u26a0\ufe0f \u6ca1\u6709\u5b58\u50a8\u8bbe\u5907\u4fe1\u606f")
            return
        }
        val state = uiState
        // Same guard and path mapping as downloadDeviceFile.
        if (!state.value.isDownloading && !state.value.isCancellingDownload) {
            val name = fileInfo.name
            val currentReadFile = FileBrowseManager.getInstance().getCurrentReadFile(card)
            val path = currentReadFile?.path
            val currentPath = if (currentReadFile != null && path != null) path.removePrefix("/ROOT") else ""
            val subDir = currentPath.removePrefix("/")
            val devicePath = if (currentPath.length > 0) currentPath + "/" + name else "/" + name
            val relativeName = if (subDir.length > 0) subDir + "/" + name else name
            val ctx = context
            val dir = if (subDir.length > 0) {
                File(ctx.getExternalFilesDir(null), "mgsp_download/" + cardId + "/" + subDir)
            } else {
                File(ctx.getExternalFilesDir(null), "mgsp_download/" + cardId)
            }
            if (!dir.exists()) {
                dir.mkdirs()
            }
            val target = File(dir, name)
            // Any earlier stream is closed before the target is opened; if opening fails, the
            // state is left untouched.
            try {
                fileOutput?.close()
                fileOutput = FileOutputStream(target)
                currentFilePath = target.absolutePath
            } catch (e: Exception) {
                showMessage("\u274c \u521b\u5efa\u6587\u4ef6\u6d41\u5931\u8d25: " + e.message)
                return
            }
            // Unlike the 0x24 path, the total size is known from fileInfo, so command 16 can
            // compute a real percentage.
            state.update {
                it.copy(
                    isDownloading = true,
                    downloadProgress = 0,
                    downloadTotalBytes = fileInfo.size,
                    downloadedBytes = 0L,
                    downloadingFileName = relativeName,
                    lastDownloadedPath = null
                )
            }
            // Payload: 0x4D, 0x01, the card index, then the UTF-8 device path. Example: /a.wav on
            // card 0 gives 4D 01 00 followed by 6 path bytes, 9 bytes in all.
            val pathBytes = devicePath.toByteArray(Charsets.UTF_8)
            val payload = ByteArray(pathBytes.size + 3)
            payload[0] = 77
            payload[1] = 1
            payload[2] = card.index.toByte()
            System.arraycopy(pathBytes, 0, payload, 3, pathBytes.size)
            // The speed counters are reset so that command 16 measures from this start.
            startNanos = System.nanoTime()
            lastSpeedMillis = System.currentTimeMillis()
            lastBytes = 0L
            chunkCount = 0
            val command = CommandBuilder.buildCustomCmd(payload)
            controller.sendRcspCommand(device, command, DeviceOpCallback(this))
            showMessage("" + name + "]")
        }
    }

    fun syncDeviceState() {
        // Asks the current device for its state; checkBluetoothAndConnect calls this instead of
        // scanning when already connected.
        val device = controller.usingDevice ?: return
        sendMgspCommandWithCallback(device, byteArrayOf(), CommandResultHandler(this, 1))
    }

    override fun playPrevious() {
        val instance = RCSPController.getInstance()
        instance.musicPlayPrev(instance.usingDevice, null)
    }

    /**
     * Listens for pairing requests and bond state changes. 999 is a high priority for ordered
     * broadcasts, and flag 2 is Context.RECEIVER_EXPORTED. A registration failure is only logged
     * and leaves pairingReceiver set.
     */
    fun registerPairingReceiver() {
        pairingReceiver = z_2(1, this)
        try {
            val filter = IntentFilter()
            filter.addAction("android.bluetooth.device.action.PAIRING_REQUEST")
            filter.addAction("android.bluetooth.device.action.BOND_STATE_CHANGED")
            filter.priority = 999
            context.registerReceiver(pairingReceiver, filter, 2)
        } catch (e: Exception) {
            AppLogger.error("", "\u6ce8\u518c\u914d\u5bf9\u5e7f\u64ad\u5931\u8d25: " + e.message)
        }
    }

    @Synchronized
    override fun startRecording() {
        // Refused while a save runs, while the shared stop flag is set, after release, or without
        // a connection.
        if (!isStoppingRecording && !recordingStopPending && !destroyed && uiState.value.isConnected) {
            val ready = gattReady
            // A missing GATT link only shows the state; the recording still proceeds.
            if (!ready) {
                showMessage("" + ready + "" + useSpp + ")")
            }
            val device = controller.usingDevice ?: return
            // A recording already running, or a refusal from canStartRecording, ends the call here
            // before any state changes.
            if (uiState.value.isRecording) {
                return
            }
            if (!canStartRecording()) {
                return
            }
            val state = uiState
            // From here the round is committed: the transcripts are cleared and the pending and
            // failed lists emptied.
            state.update { it.copy(isRecording = true, transcript = "", partialTranscript = "") }
            pendingFiles.clear()
            failedFiles.clear()
            recordBuffer.j()
            // The WAV file is named after the current time in milliseconds, under
            // Music/BleDownloads in app-specific external storage.
            val externalFilesDir = context.getExternalFilesDir(Environment.DIRECTORY_MUSIC)
            val dir = File(externalFilesDir, "BleDownloads")
            if (!dir.exists()) {
                dir.mkdirs()
            }
            val fileName = "" + System.currentTimeMillis() + ".wav"
            val file = File(dir, fileName)
            val absolutePath = file.absolutePath
            val writer = WavFileWriter(absolutePath, 8)
            wavWriter = writer
            // A writer that fails to open still stays in wavWriter, but recordingWavPath becomes
            // null.
            val opened = writer.open()
            if (!opened) {
                showMessage("\u26a0\ufe0f WAV \u5199\u5165\u5668\u521d\u59cb\u5316\u5931\u8d25\uff0c\u5c06\u8df3\u8fc7\u672c\u5730\u5b58\u50a8")
            }
            recordingWavPath = if (opened) file.absolutePath else null
            // A new speech session per round, whose results arrive through SpeechResultDispatcher.
            val speech = SpeechEngine.createSession(context)
            speechRecognizer = speech
            speech.listener = SpeechResultDispatcher(this, 2)
            speech.start()
            // The channel and RecordingAudioTask are set up before the device is sent its command.
            audioChannel = Channel(Channel.UNLIMITED)
            audioJob = scope.launch(block = RecordingAudioTask(this))
            sendAe04Command(device, byteArrayOf())
            showMessage("CMD: \u542f\u52a8 MGSP OPUS \u5f55\u97f3 [" + (if (useSpp) "" else "") + "]")
        }
    }

    /** 优先写 GATT ae04 特征，失败或 SPP 模式时改走 CUSTOMER_USER 命令 */
    fun sendAe04Command(device: BluetoothDevice, bs: ByteArray) {
        // A GATT write uses serviceUuid and writeUuid. On API 33 and later it goes through u_2.s,
        // below that through the older set-value-then-write calls.
        val hex = bs.joinToString("") { String.format("%02X", it) }
        if (useSpp) {
            Log.d("", "[MG] sendAe04Command via SPP/CUSTOMER_USER: " + hex)
            sendCustomBytes(device, bs)
            return
        }
        try {
            // A missing GATT or characteristic throws, which sends the bytes through
            // sendCustomBytes, as SPP mode does.
            val gatt = controller.btOperation?.connectedBluetoothGatt ?: throw Exception("No GATT")
            val characteristic = gatt.getService(serviceUuid)?.getCharacteristic(writeUuid)
                ?: throw Exception("No ae04 char")
            if (Build.VERSION.SDK_INT >= 33) {
                u_2.s(gatt, characteristic, bs)
            } else {
                characteristic.value = bs
                gatt.writeCharacteristic(characteristic)
            }
            Log.d("", "" + hex)
        } catch (e: Exception) {
            Log.w("", "[MG] ae04 GATT write failed, fallback to CUSTOMER_USER: " + e.message)
            sendCustomBytes(device, bs)
        }
    }

    override fun loadDetail(detailId: String) {
        viewModelScope.launch(Dispatchers.IO, block = DetailLoadTask(detailId))
    }

    /**
     * Wraps raw bytes in a custom RCSP command and sends it without a reply callback.
     */
    fun sendCustomBytes(device: BluetoothDevice, bs: ByteArray) {
        Log.d("", "[MG] sendCustomBytes: " + bs.joinToString("") { String.format("%02X", it) })
        val command = CommandBuilder.buildCustomCmd(bs)
        controller.sendRcspCommand(device, command, null)
    }

    override fun seekTo(position: Int) {
        val instance = RCSPController.getInstance()
        // Seeks relative to the current position by the difference divided by 1000, in whole
        // units. Example: 60000 to 65000 gives 5 forward with mode 0; 65000 to 64500 gives 0 and
        // is ignored.
        val delta = position - uiState.value.playPosition
        val seconds = Math.abs(delta) / 1000
        if (seconds == 0) {
            return
        }
        val mode = if (delta > 0) 0 else 1
        instance.musicSeekToProgress(instance.usingDevice, mode, seconds.toShort(), null)
    }

    fun sendMgspCommandWithCallback(device: BluetoothDevice, bs: ByteArray, callback: (Any?) -> Any?) {
        // Byte 1 is the command id handed to MgspCommandCallback; a payload shorter than 2 bytes
        // is not sent, and the callback gets null at once.
        val commandId = bs.getOrNull(1)
        if (commandId != null) {
            Log.d(
                "",
                "[MG] sendMgspCommandWithCallback via SPP/CUSTOMER_USER: " +
                    bs.joinToString("") { String.format("%02X", it) }
            )
            val command = CommandBuilder.buildCustomCmd(bs)
            controller.sendRcspCommand(device, command, MgspCommandCallback(callback, commandId))
            return
        }
        callback(null)
    }

    override fun togglePlayPause() {
        val instance = RCSPController.getInstance()
        instance.musicPlayOrPause(instance.usingDevice, null)
    }

    override fun loadDeviceFiles() {
        val manager = FileBrowseManager.getInstance()
        val onlineDev = manager.onlineDev
        // Uses the first online card; without one, only an error is shown.
        if (onlineDev != null && !onlineDev.isEmpty()) {
            val card = onlineDev.firstOrNull { it.isOnline } ?: return
            sdCard = card
            // The observer is detached while the browse is walked back to the root, one backBrowse
            // per level, until the current folder has no parent or a step fails; then it is
            // reattached.
            val observer = fileObserver
            manager.removeFileObserver(observer)
            try {
                // 回退到根目录
                var currentReadFile = manager.getCurrentReadFile(card)
                while (currentReadFile?.parent != null && manager.backBrowse(card, false) == 0) {
                    currentReadFile = manager.getCurrentReadFile(card)
                }
            } catch (e: Exception) {
                Log.w("", "[MG] resetBrowseToRoot \u5f02\u5e38: " + e.message)
            }
            manager.addFileObserver(observer)
            // The breadcrumb restarts with the card name, or an empty name when the card has none.
            uiState.update {
                val name = card.name ?: ""
                it.copy(
                    fileStructs = emptyList(),
                    isBrowsing = true,
                    isLoadingFiles = true,
                    browsePath = listOf(name),
                    deviceFiles = emptyList()
                )
            }
            val result = manager.loadMore(card)
            showMessage("CMD: \u83b7\u53d6\u6587\u4ef6\u5217\u8868 [" + card.name + "" + result)
            Log.i("", "[MG] loadMore ret=" + result + ", isReading=" + manager.isReading)
            // A rejected loadMore triggers one backBrowse; the file list watcher is started in
            // both cases.
            if (result != 0) {
                Log.w(
                    "",
                    "[MG] loadMore \u88ab\u62d2(ret=" + result +
                        ")\uff0c\u5c1d\u8bd5 backBrowse+loadMore \u91cd\u8bd5"
                )
                showMessage("" + result + "")
                try {
                    manager.backBrowse(card, true)
                } catch (e: Exception) {
                    Log.e("", "" + e.message)
                }
            }
            fileListJob?.cancel()
            fileListJob = viewModelScope.launch(block = FileListWatchTask(this))
            return
        }
        showMessage("\u274c \u6ca1\u6709\u5728\u7ebf\u5b58\u50a8\u8bbe\u5907")
    }

    override fun deleteLocalFile(filePath: String) {
        val file = File(filePath)
        // A missing path does nothing; folders are removed recursively.
        if (file.exists()) {
            if (file.isDirectory) {
                file.deleteRecursively()
                showMessage("\u5df2\u5220\u9664\u672c\u5730\u6587\u4ef6\u5939: " + file.name)
            } else {
                file.delete()
                showMessage("\u5df2\u5220\u9664\u672c\u5730\u5f55\u97f3: " + file.name)
            }
            // The download maps are rebuilt from disk the same way as in clearLocalFolder.
            val files = listLocalFiles(cardId)
            val prefix = File(context.getExternalFilesDir(null), "mgsp_download/" + cardId).absolutePath + "/"
            val state = uiState
            state.update {
                val names = files.map { f ->
                    f.absolutePath.substringAfter(prefix, f.absolutePath).replace("\\", "/")
                }.toSet()
                val paths = files.associate { f ->
                    f.absolutePath.substringAfter(prefix, f.absolutePath).replace("\\", "/") to f.absolutePath
                }
                it.copy(downloadedFileNames = names, downloadedFilePaths = paths, localRecordings = files)
            }
            onLocalFilesChanged()
            // Local playback of the deleted file is stopped.
            if (state.value.playingLocalPath == filePath) {
                stopLocalPlayback()
                return
            }
        }
    }

    override fun updateSetting(key: Int, value: Int) {
        val device = controller.usingDevice ?: return
        // Rejects key 7 outside 0..9999 and key 6 outside 0..1.
        if (key == 7 && (value < 0 || value >= 10000) || key == 6 && (value < 0 || value >= 2)) {
            showMessage("")
            return
        }
        val bs = if (key == 7) {
            byteArrayOf()
        } else {
            // Other keys are sent as 4D 06 key value, each cut to its low byte, so key 300 becomes
            // 44.
            byteArrayOf(77, 6, key.toByte(), value.toByte())
        }
        // Keys other than 6 and 7 are applied to deviceSettings before sending, without waiting
        // for the device; keys 6 and 7 instead go through sendMgspCommandWithCallback with a reply
        // callback.
        if (key != 6 && key != 7) {
            uiState.update {
                val settings = it.deviceSettings.toMutableMap()
                settings[key] = value
                it.copy(deviceSettings = settings)
            }
            sendAe04Command(device, bs)
            showMessage("" + key + " value=" + value)
            return
        }
        sendMgspCommandWithCallback(device, bs, j2_2(19, this, device))
        showMessage("" + key + "")
    }

    override fun deleteDeviceFile(item: DeviceFileItem) {
        val card = sdCard
        if (card != null) {
            val struct = item.payload as? FileStruct
            if (struct != null) {
                showMessage("\u6b63\u5728\u8bf7\u6c42\u5220\u9664\u8bbe\u5907\u6587\u4ef6: " + item.name + "...")
                // Deletes one device file, with DeviceOpCallback receiving the result.
                FileBrowseManager.getInstance().deleteFile(card, listOf(struct), DeviceOpCallback(this))
            }
        }
    }

    companion object {
        /**
         * Shared by every instance; finishRecording sets it and startRecording refuses while it is
         * true.
         */
        @Volatile
        @JvmField
        var recordingStopPending = false

        /**
         * Service whose write characteristic sendAe04Command uses for GATT writes.
         */
        @JvmField
        val serviceUuid: UUID = UUID.fromString("")

        init {
            UUID.fromString("")
        }

        @JvmField
        val writeUuid: UUID = UUID.fromString("")

        @JvmField
        val notifyUuid: UUID = UUID.fromString("")

        @JvmStatic
        fun formatSize(bytes: Long): String {
            // Below 1024 bytes the raw count is used, below 1048576 the value in KB, and above
            // that in MB. Example: 2048 gives 2.0 KB and 3145728 gives 3.0 MB.
            if (bytes < 1024L) {
                return "" + bytes + ""
            }
            if (bytes < 1048576L) {
                return String.format("", bytes / 1024.0)
            }
            return String.format("", bytes / 1.048576E06)
        }
    }
}
