/*
 * Runs a file transfer over BLE. It installs itself as the shared MgBleManager's callback,
 * collects raw incoming bytes in rxBuffer, and has processRxBuffer cut them into frames that start
 * with 'M'. Group 0x02 commands in those frames either build a file list or stream a download into
 * fileBuffer. Results reach the UI through the uiState flow and the timestamped logs list.
 * Outgoing commands pass through sendPacket, which adds a header and CRC and writes the frame
 * without response. A download arrives as DownloadStart, then DownloadData, then an EndStatus
 * frame that saves the buffer, and onCleared closes the link and drops the shared manager.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.ble

import com.renvavik.maiot_android.ui.screens.device.DeviceActionLambda
import android.app.Application
import android.bluetooth.BluetoothGattCharacteristic
import android.content.Context
import android.os.Build
import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.ble.ScanStateTask as BleEventTask
import app.ble.ConnectingLogTask as BleMessageTask
import android.bluetooth.BluetoothDevice
import com.google.android.gms.internal.mlkit_common.BleSession
import app.ble.MgBleManager
import com.renvavik.maiot_android.utils.AppLogger
import java.io.ByteArrayOutputStream
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Parsing state lives in plain mutable fields with no locking, so processRxBuffer relies on the
 * manager delivering chunks one after another.
 */
class BleFileTransferViewModel(application: Application) : AndroidViewModel(application) {

    // 全局唯一的 BLE 管理器（双重检查加锁创建）
    @JvmField
    val bleManager: MgBleManager = MgBleManager.instance ?: synchronized(MgBleManager) {
        // The second null check inside the lock stops two concurrently created ViewModels from
        // each building a manager; the stored one is shared until onCleared clears it.
        MgBleManager.instance ?: MgBleManager(application.applicationContext).also { MgBleManager.instance = it }
    }
    val context: Context = application.applicationContext
    @JvmField
    val uiState = MutableStateFlow(
        UiState(false, 0, false, emptyList(), "", "0.00 KB/s", emptyList<FileInfo>(), false, false, "", 0.0f, null)
    )
    /**
     * Read-only view for the UI; writes use uiState.update, which applies each copy atomically.
     */
    val uiStateFlow: StateFlow<UiState> = uiState.asStateFlow()
    /**
     * Compose snapshot list; appendLog adds to it through viewModelScope, so changes happen on the
     * main thread.
     */
    val logs = mutableStateListOf<String>()
    /**
     * Collects the current download's DownloadData payloads; its size drives progress and the
     * final speed.
     */
    val fileBuffer = ByteArrayOutputStream()

    // 当前正在下载的文件名
    var fileName: String = ""


    /**
     * Cleared by a list header, appended by file-info frames, and copied into uiState by the list
     * footer.
     */
    val fileList = mutableListOf<FileInfo>()
    /**
     * Holds received bytes not yet parsed; after each pass only an unfinished trailing frame is
     * kept.
     */
    val rxBuffer = ByteArrayOutputStream()
    /** Bytes received in the current one-second rate window, and when it opened (0: none yet); f1_2 kind 19 keeps them. */
    var rxByteCount = 0L
    var rateWindowStart = 0L

    /**
     * Announced size from DownloadStart; while it is 0, progress stays 0.
     */
    var totalSize: Long = 0
    /**
     * Nanosecond mark that a successful EndStatus subtracts from System.nanoTime() to get the
     * elapsed time.
     */
    var startTime: Long = 0L

    var lastUpdateTime: Long = 0L // 上次更新UI的时间
    var lastBytesReceived: Long = 0 // 上次记录的字节数

    // 发送帧序号 (0-255 循环)
    var sequence: Int = 0

    init {
        // The manager's posted tasks report here (kind 2, the MG manager's type).
        bleManager.session = object : BleSession(2, this@BleFileTransferViewModel) {
            override fun onLog(message: String) { bleManager.callback?.onLog(message) }
            override fun onServiceFound(found: Boolean) { uiState.update { it.copy(isMgServiceReady = found) } }
        }
        // Replaces any callback already on the shared manager, so only the latest ViewModel
        // receives BLE events.
        bleManager.callback = object : MgBleManager.MgBleCallback {
            override fun onLog(msg: String) {
                appendLog(msg)
                AppLogger.debug("MgBleTest",msg)
            }
            override fun onDeviceFound(name: String, rssi: Int) {}
            override fun onConnected(deviceName: String) {
                uiState.update { it.copy(connectionState = 2) }
                bleManager.startService()
            }
            override fun onDisconnected() {
                uiState.update { it.copy(connectionState = 0, isMgServiceReady = false) }
            }

            override fun onFrameReceived(data: ByteArray) {
                val infoString = data.joinToString(" ") { "%02X".format(it) }
                AppLogger.debug("MgBleTest", "接收到数据：$infoString")
                // lastData holds the whole frame as space-separated hex, e.g. bytes 0x4D 0x01
                // become "4D 01".
                viewModelScope.launch { uiState.update { it.copy(lastData = infoString) } }
            }

            override fun onDataReceivedByte(data: ByteArray) {
                // Chunks may split or join frames, so bytes are appended first and parsing always
                // restarts from the whole buffer.
                rxBuffer.write(data)
                processRxBuffer()
            }
        }
    }

    /**
     * Uses 1024-based thresholds: 512 gives "512 B", 1536 gives "1.5 KB", 3145728 gives "3.00 MB".
     * Locale.US keeps the decimal point a dot.
     */
    fun formatSize(bytes: Long): String {
        if (bytes < 1024) return "$bytes B"
        if (bytes < 1024 * 1024) return String.format(Locale.US, "%.1f KB", bytes / 1024.0)
        return String.format(Locale.US, "%.2f MB", bytes / (1024.0 * 1024.0))
    }

    fun appendLog(msg: String) {
        val time = SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault()).format(Date())
        // The timestamp is taken at call time, but the add runs later on viewModelScope.
        viewModelScope.launch { logs.add("[$time] $msg") }
    }


    // ===== 实时协议解析与缓冲 =====

    fun processRxBuffer() {
        // Works on a copy that is trimmed as frames are consumed; rxBuffer is rewritten only at
        // the end.
        var data = rxBuffer.toByteArray()
        if (data.isEmpty()) return

        // Frame layout is 'M', sequence, two CRC bytes, little-endian length, then len bytes
        // starting with group and command. Example: 00 4D 01 AA BB 02 00 02 12 drops the 00, reads
        // len 2, and handles an 8-byte frame as group 0x02, command 0x12. The CRC bytes are not
        // checked.
        while (data.isNotEmpty()) {
            // 查找帧头 'M'
            val startIdx = data.indexOf('M'.code.toByte())

            if (startIdx == -1) {
                // 没找到帧头，说明当前 buffer 全是无效噪声，全部丢弃
                AppLogger.warn("MgBleTest", "丢弃无头数据(${data.size}): ${data.joinToString(" ") { "%02X".format(it) }}")
                rxBuffer.reset()
                return
            }

            if (startIdx > 0) {
                // 丢弃帧头之前的碎片
                AppLogger.warn("MgBleTest", "丢弃头部碎片($startIdx): ${data.take(startIdx).joinToString(" ") { "%02X".format(it) }}")
                // After trimming, index 0 is the 'M', so the fixed offsets below apply.
                data = data.drop(startIdx).toByteArray()
            }

            // 检查头部长度是否足以读取 Header (至少需要 6 字节: 1 Magic + 1 Seq + 2 CRC + 2 Len)
            if (data.size < 6) {
                break // 数据不足以解析头部，跳出循环等待更多数据
            }

            // 索引 4-5 为 Length (小端)
            val len = (data[4].toInt() and 0xFF) or
                    ((data[5].toInt() and 0xFF) shl 8)

            // Length bytes 05 00 give len 5 and an 11-byte frame.
            val fullPacketLen = 6 + len

            // 检查数据是否完整
            if (data.size < fullPacketLen) {
                // The incomplete frame, with its 'M', is what gets stored back in rxBuffer.
                break // 当前包数据未收齐，等待下一次数据
            }

            // 提取完整帧
            val frame = data.take(fullPacketLen).toByteArray()

            // 帧内容至少需包含 Group 与 Cmd，否则丢弃该帧
            if (frame.size < 8) {
                AppLogger.warn("MgBleTest", "丢弃过短帧(${frame.size}): ${frame.joinToString(" ") { "%02X".format(it) }}")
                // A length below 2 leaves no room for group and command, so the whole frame is
                // skipped, not just one byte.
                data = data.drop(fullPacketLen).toByteArray()
                continue
            }

            // 解析命令号
            val groupId = frame[6].toInt() and 0xFF
            val cmdId = frame[7].toInt() and 0xFF

            when (groupId) {
                0x02 -> { // 文件服务
                    when (cmdId) {
                        0x01 -> { // 文件列表头 / 文件信息
                            // 跳过头部 6 字节 (Magic, Seq, CRC, Len)，content 从 Group、Cmd 开始
                            val content = frame.drop(6).toByteArray()

                            // 列表头: [Group][Cmd][Status][Count_L][Count_H]
                            if (content.size == 5) {
                                // The header count is little-endian: content[3]=0x03 and
                                // content[4]=0x00 give 3. It is only logged and never compared
                                // with the entries that arrive.
                                val total = ((content[4].toInt() and 0xFF) shl 8) or (content[3].toInt() and 0xFF)
                                appendLog("📋 文件列表头: Status=${content[2].toInt() and 0xFF}, Count=$total")
                                // A new header discards entries from any earlier listing.
                                fileList.clear()
                                uiState.update { it.copy(isLoadingFileList = true) }
                            } else if (content.size < 9) {
                                appendLog("⚠️ 文件信息包太短: ${content.size}")
                            } else {
                                // 文件信息: [Group][Cmd][Index(2)][Size(4)][NameLen(1)][Name...]

                                val index = ((content[2].toInt() and 0xFF) shl 8) or (content[3].toInt() and 0xFF)
                                // 使用 Long 确保不溢出
                                val fileSize = ((content[4].toLong() and 0xFF) shl 24) or
                                        ((content[5].toLong() and 0xFF) shl 16) or
                                        ((content[6].toLong() and 0xFF) shl 8) or
                                        (content[7].toLong() and 0xFF)

                                // 调试日志
                                val debugSizeBytes = content.slice(4..7)
                                // Size is big-endian: bytes 00 01 00 00 give 65536, logged next to
                                // the raw bytes.
                                val debugMsg = "调试 Size 字节: [${debugSizeBytes.joinToString(" ") { "%02X".format(it) }}] = $fileSize"
                                appendLog(debugMsg)
                                AppLogger.debug("MgBleTest",debugMsg)

                                // The name is nameLen UTF-8 bytes starting at offset 9; a zero
                                // length or a name running past the frame falls back to "Unknown".
                                val nameLen = content[8].toInt() and 0xFF

                                // 确保名字长度合法
                                val name = if (content.size >= 9 + nameLen && nameLen > 0) {
                                    String(content.drop(9).take(nameLen).toByteArray(), Charsets.UTF_8)
                                } else {
                                    "Unknown"
                                }

                                // The index is big-endian, e.g. 00 02 gives 2. Entries are
                                // appended in arrival order with no duplicate check.
                                var currentFile = FileInfo(fileSize, index, name)
                                fileList.add(currentFile)
                                appendLog("📄 文件[$index]: $name (${formatSize(fileSize)})")
                            }
                        }
                        0x12 -> { // List Footer (文件列表结束)
                            // 跳过 Magic, Seq, CRC, Len, Group, Cmd 共 8 字节
                            val content = frame.drop(8).toByteArray()

                            // content: [Count_L][Count_H]
                            val total = if (content.size >= 2) {
                                (content[0].toInt() and 0xFF) or ((content[1].toInt() and 0xFF) shl 8)
                            } else 0
                            appendLog("✅ 文件列表完成, 共 $total 个文件")
                            // Publishes a copy, so later changes to fileList do not alter what the
                            // UI holds; the footer's own count is only logged.
                            uiState.update { it.copy(fileList = fileList.toList(), isLoadingFileList = false) }
                        }
                        0x03 -> { // DownloadStart
                            // Frames shorter than 12 bytes are ignored, leaving the previous
                            // download state untouched.
                            if (frame.size >= 12) {
                                // Big-endian size at offsets 8-11, e.g. 00 00 08 00 gives 2048.
                                totalSize = ((frame[8].toLong() and 0xFF) shl 24) or ((frame[9].toLong() and 0xFF) shl 16) or ((frame[10].toLong() and 0xFF) shl 8) or (frame[11].toLong() and 0xFF)
                                fileBuffer.reset()
                                // The rest is read as UTF-8 with NUL padding trimmed and only
                                // logged; fileName is not changed here.
                                val info = String(frame.drop(12).toByteArray(), Charsets.UTF_8).trim('\u0000')
                                uiState.update { it.copy(isDownloading = true, downloadProgress = 0f) }
                                appendLog("⬇️ 开始下载: $info (大小: ${formatSize(totalSize)})")
                            }
                        }
                        0x04 -> { // DownloadData
                            // The payload is everything after group and command. It is appended
                            // with no offset check, so the file is built in arrival order.
                            val payload = frame.drop(8).toByteArray()
                            fileBuffer.write(payload)
                            val received = fileBuffer.size()
                            // 1024 of 2048 bytes gives 0.5; overshoot is clamped to 1, and an
                            // unknown size keeps 0.
                            val progress = if (totalSize > 0) {
                                val p = received.toFloat() / totalSize.toFloat()
                                if (p > 1f) 1f else p
                            } else 0f

                            uiState.update { it.copy(downloadProgress = progress) }
                            // Logs about once per 10 KB, when received lands within 240 bytes past
                            // a multiple of 10240, e.g. 10300 % 10240 = 60.
                            if (received % (10 * 1024) < 240) {
                                val totalStr = if (totalSize > 0) formatSize(totalSize) else "未知"
                                appendLog("⬇️ 已接收: ${formatSize(received.toLong())} / $totalStr")
                            }
                        }
                        0x05 -> { // EndStatus
                            // A missing status byte becomes 255, which falls into the
                            // unknown-status branch.
                            val st = if (frame.size > 8) frame[8].toInt() and 0xFF else 255
                            when (st) {
                                0 -> {
                                    val endTime = System.nanoTime()
                                    val timeMs = (endTime - startTime) / 1_000_000
                                    val size = fileBuffer.size().toLong()
                                    // 2048 bytes in 1000 ms gives 2.00 KB/s; under 1 ms it reports
                                    // N/A instead of dividing by zero.
                                    val speed = if (timeMs > 0) {
                                        val sizeKB = size.toDouble() / 1024
                                        val timeSec = timeMs.toDouble() / 1000
                                        String.format(Locale.US, "%.2f", sizeKB / timeSec)
                                    } else "N/A"

                                    // Saves into the app-specific external directory under
                                    // MG_Downloads, named by the fileName field; writeBytes
                                    // overwrites any existing file with that name.
                                    val mgDir = File(context.getExternalFilesDir(null), "MG_Downloads")
                                    if (!mgDir.exists()) {
                                        mgDir.mkdirs()
                                    }
                                    val file = File(mgDir, fileName)
                                    file.writeBytes(fileBuffer.toByteArray())
                                    // Cleared after the write, so the next download starts empty
                                    // even if no DownloadStart arrives.
                                    fileBuffer.reset()
                                    val fileNameAbsolutePath = file.absolutePath
                                    appendLog("✅ 下载完成\n   大小: ${formatSize(size)} | 耗时: ${timeMs}ms | 速率: $speed KB/s")
                                    appendLog("已保存: $fileNameAbsolutePath")
                                    uiState.update {
                                        it.copy(
                                            isDownloading = false,
                                            downloadProgress = 1f,
                                            downloadedFilePath = fileNameAbsolutePath
                                        )
                                    }                                }
                                1 -> appendLog("❌ 传输失败: 文件不存在")
                                2 -> appendLog("❌ 传输失败: offset 错误")
                                3 -> appendLog("❌ 传输失败: 系统错误")
                                4 -> appendLog("⚠️ 传输被终止")
                                else -> appendLog("❌ 传输失败: 未知状态 $st")
                            }
                            // Any non-zero status ends the download and zeroes progress; the
                            // partial fileBuffer stays until the next DownloadStart.
                            if (st != 0) uiState.update { it.copy(isDownloading = false, downloadProgress = 0f) }
                        }
                        else -> appendLog("收到未知文件命令: CMD=0x${String.format("%02X", cmdId)}")
                    }
                }
                else -> {
                    // 文本协议处理
                    val textPayload = frame.drop(8)
                    // Other groups are treated as text, keeping only printable ASCII bytes 32-126,
                    // so multibyte UTF-8 and control bytes are dropped.
                    val text = textPayload.filter { it in 32..126 }.toByteArray().toString(Charsets.UTF_8)
                    if (!text.isBlank()) {
                        appendLog("✅ 收到文本: $text")
                    }
                }
            }

            val frameHex = frame.joinToString(" ") { "%02X".format(it) }
            // Shows the last frame handled, whatever its group.
            uiState.update { it.copy(lastData = frameHex) }

            // 丢弃已处理的帧
            data = data.drop(fullPacketLen).toByteArray()
        }

        // 保留剩余的不完整数据
        rxBuffer.reset()
        // Leftover bytes are the start of an unfinished frame and are kept so the next chunk can
        // complete it.
        if (data.isNotEmpty()) {
            try {
                rxBuffer.write(data)
            } catch (e: Exception) {
                AppLogger.errorWithCause("MgBleTest", "Buffer update error", e)
            }
        }
    }
    // ===== 下行/上行通用 =====

    fun sendPacket(cmd: Byte, payload: ByteArray) {
        // The body is a little-endian length, the command and the payload; len counts the command
        // byte, so a 3-byte payload gives len 4 and a 6-byte body.
        val len = 1 + payload.size
        val frame = ByteArray(2 + len)
        frame[0] = (len and 0xFF).toByte()
        frame[1] = ((len shr 8) and 0xFF).toByte()
        frame[2] = cmd
        if (payload.isNotEmpty()) System.arraycopy(payload, 0, frame, 3, payload.size)
        // CRC-16 over the body only, with polynomial 0x1021, start value 0 and most significant
        // bit first; bits shifted above bit 15 never reach the two bytes taken.
        var crc = 0
        for (b in frame) {
            crc = crc xor ((b.toInt() and 0xFF) shl 8)
            repeat(8) { if (crc and 0x8000 != 0) crc = (crc shl 1) xor 0x1021 else crc = crc shl 1 }
        }

        // The sent frame is 'M', sequence, CRC high byte, CRC low byte, then the body, matching
        // the header the parser reads.
        val outFrame = ByteArray(1 + 1 + 2 + frame.size)
        outFrame[0] = 0x4D.toByte()
        outFrame[1] = sequence.toByte()
        outFrame[2] = ((crc and 0xFFFF shr 8) and 0xFF).toByte()
        outFrame[3] = (crc and 0xFF).toByte()
        System.arraycopy(frame, 0, outFrame, 4, frame.size)
        AppLogger.debug("MgBleTest", "TX: ${outFrame.joinToString(" ") { "%02X".format(it) }}")

        val manager = bleManager
        val handler = manager.mainHandler
        val gatt = manager.gatt
        // Without a GATT connection or a write characteristic, nothing is written and an event
        // task is posted to the manager's main handler instead.
        if (gatt == null) {
            handler.post(BleEventTask(manager, 4))
        } else {
            val characteristic = manager.writeCharacteristic
            if (characteristic == null) {
                handler.post(BleEventTask(manager, 5))
            } else {
                val sentHex = outFrame.joinToString(" ") { "%02X".format(it) }
                AppLogger.debug("MgBleManager", "发送数据: $sentHex")
                // API 33 added a writeCharacteristic overload that takes the value; older versions
                // set the value and write type on the characteristic first.
                if (Build.VERSION.SDK_INT >= 33) {
                    gatt.writeCharacteristic(characteristic, outFrame, BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE)
                } else {
                    characteristic.value = outFrame
                    characteristic.writeType = BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
                    gatt.writeCharacteristic(characteristic)
                }
                // The sent hex is passed to the manager on its main handler after the write is
                // issued.
                handler.post(BleMessageTask(manager, sentHex, 1))
            }
        }
        // Advances after every call, including ones that wrote nothing, and wraps from 255 to 0.
        sequence = (sequence + 1) and 0xFF
    }

    fun stopScan() {
        uiState.update { it.copy(isScanning = false) }
        val manager = bleManager
        // Stopping is skipped when the adapter or its LE scanner is null, but the event task is
        // posted either way.
        manager.bluetoothAdapter?.bluetoothLeScanner?.stopScan(manager.scanCallback)
        AppLogger.debug("MgBleManager", "MG BLE 扫描停止")
        manager.mainHandler.post(BleEventTask(manager, 0))
    }

    /**
     * Disconnects before closing the GATT, then clears the callback and the singleton so the next
     * ViewModel builds a fresh manager.
     */
    override fun onCleared() {
        val manager = bleManager
        manager.gatt?.disconnect()
        manager.mainHandler.post(BleEventTask(manager, 2))
        manager.gatt?.close()
        manager.gatt = null
        manager.callback = null
        MgBleManager.instance = null
    }

    @JvmField
    val scannedDevices = bleManager.devices
    @JvmField
    val fileEntries = fileList
    val _uiState get() = uiState

    fun sendCommand(cmd: Byte, payload: ByteArray) = sendPacket(cmd, payload)

    fun addLog(msg: String) = appendLog(msg)

    // The names the device rows' actions (DeviceActionLambda kinds 6 and 7) use.
    var currentFileName by ::fileName
    val receivedData get() = fileBuffer
    var downloadStartNanos by ::startTime

    /** Stops scanning and opens a GATT connection to the chosen device (DeviceActionLambda kind 6). */
    fun connect(device: BluetoothDevice) = DeviceActionLambda(6, this, device).invoke()

    /** Requests one file: command 2 with 02, a zero offset and the UTF-8 name (DeviceActionLambda kind 7). */
    fun startBleFileTransfer(file: FileInfo) = DeviceActionLambda(7, this, file).invoke()
}
