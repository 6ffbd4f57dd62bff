/*
 * Holds one RCSP-based BLE device session and exposes its state to the UI through a single
 * StateFlow. The init block sets up the SDK once per process, then registers the event callback,
 * the file observer and the record-state callback, and onCleared removes them again. Incoming OPUS
 * packets enter through handleOpusDataPacket, which checks the recording state, tracks sequence
 * gaps and size statistics in the UI state, and forwards each frame to the audioRecorder channel.
 * The mutable channel, job, WAV writer and recognizer fields are shared with releaseResources,
 * which closes and clears them in a fixed order.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.ble

import android.app.Application
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.util.Log
import androidx.compose.foundation.text.selection.x0
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import audio.WavFileWriter
import com.jieli.bluetooth.bean.BluetoothOption
import com.jieli.bluetooth.impl.rcsp.RCSPController
import com.jieli.bluetooth.impl.rcsp.record.RecordOpImpl
import com.jieli.bluetooth.impl.rcsp.translation.a_2
import com.jieli.filebrowse.FileBrowseManager
import com.jieli.filebrowse.bean.SDCardBean
import com.renvavik.maiot_android.speech.MgSpeechManager
import com.renvavik.maiot_android.utils.AppLogger
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import kotlin.math.max
import kotlin.math.min

/**
 * 基于 JL RCSP SDK 的 MGSP 设备通讯 ViewModel
 */
class MgspViewModel(application: Application) : AndroidViewModel(application) {

        /**
         * The application context is the one passed to RCSPController.init, so the SDK holds a
         * process-wide context rather than one tied to a screen.
         */
        internal val context: Context = application.applicationContext

        // RCSP 控制器 (懒加载)
        internal val rcspController: RCSPController by lazy {
                // The first access to this property happens in init, after RCSPController.init has
                // run when the SDK was not yet set up, so getInstance is reached only once
                // initialization has been attempted.
                RCSPController.getInstance()
        }

        // ==================== 状态管理 ====================

        // UI 状态（使用 MGSP 专属状态）
        internal val _uiState = MutableStateFlow(
                UiState2(
                        false, 0, false, emptyList(), "", "", "未知", false, false, emptyList(),
                        emptyList(), false, 0, 0L, 0L, null, null, false, BleConnectState.IDLE, RecordingStats(),
                        false, "", "", null, false
                )
        )
        /**
         * This is a read-only view for observers, and every change goes through _uiState.update so
         * each read-modify-write of the state copy is applied atomically.
         */
        val uiState: StateFlow<UiState2> = _uiState.asStateFlow()

        /** The name RecordStateDispatcher and the callbacks update the state under. */
        @JvmField val mutableUiState: MutableStateFlow<UiState2> = _uiState

        // 日志列表
        internal val _logs = SnapshotStateList<String>()

        // 选择状态
        @JvmField
        val selectionState = x0(3)

        val pendingItems = ArrayList<Any>()

        // 回传录音状态的回调
        private val recordStateCallback = a_2(1, this)

        // MGSP 协议事件监听器
        private val rcspEventCallback = DeviceEventCallback(this, 1)

        // 文件浏览观察者
        internal val fileObserver = FileBrowseObserver(this, 1)

        // ==================== 文件与录音相关 ====================

        var selectedSdCard: SDCardBean? = null

        var downloadFileSize: Long = 0L

        var downloadOutputStream: FileOutputStream? = null

        /** The name the event callback writes received file chunks under. */
        var downloadStream: FileOutputStream?
                get() = downloadOutputStream
                set(value) { downloadOutputStream = value }

        /** Devices found by the scan, one per address (the event callback adds them). */
        val logs = SnapshotStateList<BluetoothDevice>()

        var downloadFilePath: String? = null

        /**
         * releaseResources closes and clears this only after the job has been joined.
         */
        var wavFileWriter: WavFileWriter? = null

        /**
         * releaseResources ends its session, and onCleared releases it and sets it to null.
         */
        var speechRecognizer: MgSpeechManager? = null

        // OPUS 帧通道
        var audioRecorder: Channel<ByteArray>? = null

        /**
         * releaseResources closes audioRecorder first, then joins this job and clears it.
         */
        var job: Job? = null

        /**
         * This stays null if init throws before the assignment, which is why onCleared reaches it
         * only through a null check.
         */
        var recordOp: RecordOpImpl? = null

        // ==================== 初始化 ====================

        /**
         * 初始化 JL SDK
         */
        init {
                // Any exception is caught and logged so the ViewModel is still created, and
                // callbacks registered before the failure stay registered.
                try {
                        // 检查是否已经初始化
                        if (!RCSPController.isInit()) {
                                // These options apply only when the SDK is not yet initialized,
                                // and an earlier init keeps its own settings.
                                val option = BluetoothOption.createDefaultOption()
                                        .setPriority(0)
                                        .setUseMultiDevice(false)
                                        .setMtu(509)
                                        .setEnterLowPowerMode(true)
                                RCSPController.init(context, option)
                                appendLog("MGSP SDK 初始化成功")
                        }
                        // 注册 MGSP 事件监听器
                        rcspController.addBTRcspEventCallback(rcspEventCallback)
                        // 注册文件浏览观察者
                        FileBrowseManager.getInstance().addFileObserver(fileObserver)
                        // 初始化录音管理器
                        recordOp = RecordOpImpl.getInstance(rcspController.getRcspOp())
                        // The callback is registered only after recordOp has been obtained, and
                        // onCleared removes it before destroy.
                        recordOp?.addOnRecordStateCallback(recordStateCallback)
                } catch (e: Exception) {
                        AppLogger.e(TAG, "SDK 初始化失败: ${e.message}", null)
                        appendLog("❌ SDK 初始化失败: ${e.message}")
                }
        }

        /**
         * Teardown mirrors init: it disconnects, removes each registered listener, and destroys
         * the record manager after detaching its callback.
         */
        override fun onCleared() {
                // 断开设备连接
                rcspController.disconnectDevice(rcspController.getUsingDevice())
                // 移除回调
                rcspController.removeBTRcspEventCallback(rcspEventCallback)
                FileBrowseManager.getInstance().removeFileObserver(fileObserver)
                recordOp?.let {
                        it.removeOnRecordStateCallback(recordStateCallback)
                        it.destroy()
                }
                selectionState.k()
                // The recognizer is released and then set to null, so a later null check sees no
                // stale instance.
                speechRecognizer?.release()
                speechRecognizer = null
        }

        // ==================== 业务方法 ====================

        /**
         * 处理设备上传的 OPUS 数据包：第 3 字节为序号，其后为 OPUS 帧数据
         */
        fun handleOpusDataPacket(payload: ByteArray) {
                // The whole handler runs inside a try block, so any exception raised while parsing
                // or updating the state increments errorCount instead of reaching the SDK
                // callback.
                try {
                        Log.d(TAG, "[MG] handleOpusDataPacket() called, payload.size=${payload.size}")
                        val recordingState = _uiState.value.mgspRecordingState
                        // Packets that arrive outside the RECORDING state are dropped without
                        // touching the statistics.
                        if (recordingState != BleConnectState.RECORDING) {
                                Log.d(TAG, "[MG] Ignoring OPUS packet, not in RECORDING state (current: $recordingState)")
                                return
                        }
                        // Three header bytes come before the frame, so requiring at least 4 bytes
                        // guarantees a non-empty frame; a shorter packet only counts as an error
                        // and sends nothing.
                        if (payload.size < 4) {
                                val message = "⚠️ [MG] 收到格式错误的 OPUS 数据包: 长度过短 (${payload.size} 字节)"
                                appendLog(message)
                                Log.w(TAG, message)
                                _uiState.update {
                                        val stats = it.mgspRecordingStats
                                        it.copy(mgspRecordingStats = stats.copy(errorCount = stats.errorCount + 1))
                                }
                        } else {
                                // The mask reads the byte as unsigned, so byte -1 becomes 255 and
                                // sequence values range from 0 to 255.
                                val seq = payload[2].toInt() and 0xff
                                val frame = payload.copyOfRange(3, payload.size)
                                val frameSize = frame.size
                                val now = System.currentTimeMillis()
                                // An expectedSeq of -1 skips gap detection, so the first packet
                                // never counts as a loss.
                                val expectedSeq = _uiState.value.mgspRecordingStats.expectedSeq
                                // 序号为 0~255 循环，计算中间丢失的包数
                                val lost: Int
                                if (expectedSeq != -1 && seq != expectedSeq) {
                                        // Gaps are counted modulo 256: if 10 is expected and 13
                                        // arrives, 3 are lost, and if 254 is expected and 2
                                        // arrives, 2+256-254=4 are lost (254, 255, 0, 1). Any seq
                                        // below the expected one is always treated as a wrap.
                                        lost = if (seq > expectedSeq) seq - expectedSeq else seq + 256 - expectedSeq
                                        Log.w(TAG, "⚠️ [丢包检测] 期望 Seq: $expectedSeq, 实际收到 Seq: $seq, 丢失: $lost 包")
                                } else {
                                        lost = 0
                                }
                                // The expected value wraps around, so after 255 the next expected
                                // seq is 0.
                                val nextSeq = (seq + 1) % 256
                                Log.d(TAG, "[MG] Extracted OPUS frame: seq=$seq, size=$frameSize bytes")
                                Log.d(
                                        TAG,
                                        "[MG] Frame data (first 16 bytes): " +
                                                frame.take(16).joinToString(" ") { "%02X".format(it) }
                                )
                                // Counters, size bounds, timestamp, next expected seq and
                                // cumulative loss are all updated in one copy, so observers never
                                // see a partially updated set.
                                _uiState.update {
                                        val stats = it.mgspRecordingStats
                                        it.copy(
                                                mgspRecordingStats = stats.copy(
                                                        packetCount = stats.packetCount + 1,
                                                        totalBytes = stats.totalBytes + frameSize,
                                                        minPacketSize = min(stats.minPacketSize, frameSize),
                                                        maxPacketSize = max(stats.maxPacketSize, frameSize),
                                                        lastPacketTime = now,
                                                        expectedSeq = nextSeq,
                                                        lostPackets = stats.lostPackets + lost
                                                )
                                        )
                                }
                                // The count is read after this packet's increment, so the
                                // first-packet message fires when it equals 1 and the summary
                                // fires on every tenth packet.
                                val count = _uiState.value.mgspRecordingStats.packetCount
                                if (count == 1) {
                                        appendLog("🎉 [MG] 收到第一个 OPUS 数据包！Seq=$seq, 大小=${frameSize}字节")
                                        Log.i(TAG, "🎉 [MG] FIRST OPUS PACKET RECEIVED! size=$frameSize")
                                }
                                if (count % 10 == 0) {
                                        val stats = _uiState.value.mgspRecordingStats
                                        val total = formatBytes(stats.totalBytes)
                                        // The rate and the byte total are taken from the updated
                                        // stats.
                                        val rate = String.format("%.2f", stats.rateKbps())
                                        val lostTotal = stats.lostPackets
                                        val message = "🎵 [MG] 收包 #$count (Seq=$seq): 大小=${frameSize}B, 总计=$total, 速率=$rate KB/s" +
                                                (if (lostTotal > 0) ", 累计跳包=$lostTotal" else "")
                                        appendLog(message)
                                        Log.d(TAG, message)
                                }
                                // trySend never suspends the callback thread, and a null, full or
                                // closed channel drops the frame without raising an error.
                                audioRecorder?.trySend(frame)
                        }
                } catch (e: Exception) {
                        appendLog("❌ [MG] 处理 OPUS 数据包异常: ${e.message}")
                        Log.e(TAG, "[MG] handleOpusDataPacket error", e)
                        _uiState.update {
                                val stats = it.mgspRecordingStats
                                it.copy(mgspRecordingStats = stats.copy(errorCount = stats.errorCount + 1))
                        }
                }
        }

        /**
         * 添加日志
         */
        fun appendLog(message: String) {
                // A new formatter is created on each call because SimpleDateFormat is not
                // thread-safe and this method is called from SDK callbacks. The timestamp records
                // the call time, not the time the coroutine runs.
                val timestamp = SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault()).format(Date())
                // The entry is handed to a coroutine on viewModelScope, whose default dispatcher
                // is the main thread, while AppLogger writes immediately on the calling thread.
                viewModelScope.launch(block = AppendLogLambda(this, timestamp, message))
                AppLogger.d(TAG, message)
        }

        /**
         * 获取 RCSP 控制器
         */
        fun getRcspController(): RCSPController = rcspController

        /**
         * 请求设备信息
         */
        fun requestDeviceInfo2() {
                // When no device is in use, the request is skipped and only a warning is logged.
                val device: BluetoothDevice? = rcspController.getUsingDevice()
                if (device != null) {
                        rcspController.requestDeviceInfo(device, -1, DeviceCommandCallback(this, 1))
                        appendLog("CMD: 获取设备信息")
                } else {
                        appendLog("⚠️ 未连接设备")
                }
        }

        /* The names the test page's actions and callbacks use for the members above. */
        val scannedDevices: SnapshotStateList<BluetoothDevice> get() = logs
        val fileList = ArrayList<String>()
        var transcribeJob: WavFileWriter?
                get() = wavFileWriter
                set(value) { wavFileWriter = value }
        val wavWriter: WavFileWriter? get() = wavFileWriter
        var audioPlayer: Channel<ByteArray>?
                get() = audioRecorder
                set(value) { audioRecorder = value }
        val opusDecoder get() = selectionState
        var outputStream: FileOutputStream?
                get() = downloadOutputStream
                set(value) { downloadOutputStream = value }
        var downloadFileName: String?
                get() = downloadFilePath
                set(value) { downloadFilePath = value }
        val downloadPath: String? get() = downloadFilePath
        var downloadStartTime: Long = 0L
        val fileOffset: Long get() = downloadStartTime

        fun getAppContext(): Context = context

        /** The recognizer's results, one sentence slot per index, into the state on the main thread. */
        fun handleTranscriptionResult(text: String, isFinal: Boolean, isReplacement: Boolean, index: Int, startTime: Double, endTime: Double, isContinuation: Boolean) {
                viewModelScope.launch { sentenceUpdateLambda(isFinal, index, text) }
        }

        suspend fun releaseRecordingResources() = releaseResources(this)

        /** Turns on the notifications of the second (ae05) channel; the MGSP recording waits for it. */
        fun enableDualChannel(gatt: android.bluetooth.BluetoothGatt) {
                val c = gatt.getService(SERVICE_UUID)?.getCharacteristic(READ_UUID)
                if (c == null) {
                        appendLog("⚠️ [MG] 设备无 ae05 通道")
                        return
                }
                gatt.setCharacteristicNotification(c, true)
                val d = c.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"))
                if (d == null) {
                        appendLog("⚠️ [MG] ae05 通道无通知描述符")
                        return
                }
                d.value = android.bluetooth.BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                if (!gatt.writeDescriptor(d)) {
                        appendLog("⚠️ [MG] ae05 通知描述符写入失败")
                        return
                }
                _uiState.update { it.copy(isAe05Ready = true) }
                appendLog("✅ [MG] 双通道已使能")
        }

        companion object {
                private const val TAG = "MgspViewModel"

                // MGSP BLE UUID 常量
                val SERVICE_UUID: UUID = UUID.fromString("0000ae00-0000-1000-8000-00805f9b34fb")
                val NOTIFY_UUID: UUID = UUID.fromString("0000ae02-0000-1000-8000-00805f9b34fb")
                val WRITE_UUID: UUID = UUID.fromString("0000ae04-0000-1000-8000-00805f9b34fb")
                val READ_UUID: UUID = UUID.fromString("0000ae05-0000-1000-8000-00805f9b34fb")
                @JvmField val serviceUuid: UUID = SERVICE_UUID
                val writeCharUuid: UUID = WRITE_UUID
                val notifyCharUuid: UUID = NOTIFY_UUID
                val readCharUuid: UUID = READ_UUID

                fun handleOpusPacket(vm: MgspViewModel, payload: ByteArray) = vm.handleOpusDataPacket(payload)

                /**
                 * 将字节数格式化为 B / KB / MB
                 */
                @JvmStatic
                fun formatByteSize(bytes: Long): String = formatBytes(bytes)

                fun formatBytes(bytes: Long): String {
                        // The thresholds are exclusive and the format follows the default locale:
                        // 512 gives "512 B", 1536 gives "1.5 KB", and 1048576 gives "1.00 MB".
                        if (bytes < 1024L) {
                                return "$bytes B"
                        }
                        if (bytes < 1048576L) {
                                return String.format("%.1f KB", bytes / 1024.0)
                        }
                        return String.format("%.2f MB", bytes / 1048576.0)
                }
        }
        // The names DeviceActionLambda kind 9 (a scanned device row) uses.
        fun bleManager(): RCSPController = rcspController
        fun addLog(message: String) = appendLog(message)
}
