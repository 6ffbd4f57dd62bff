/*
 * Routes RCSP SDK events to one of two view models, chosen by the type given at construction. Type
 * 1 drives MgspViewModel, and any other type falls to RecorderViewModel for custom commands, raw
 * data and scan results. Connection and scan-status events act only for type 1, and music events
 * always go to the base class. Each handler casts instance to the view model its branch expects,
 * so a type that does not match instance throws ClassCastException on the first event. For type 1,
 * a file transfer shares vm.downloadStream, vm.fileOffset, vm.downloadPath and the download fields
 * of vm.mutableUiState. Chunks arrive under command 0x10 and the transfer ends on 0x11 (complete)
 * or 0x12 (error), over either the custom-command path or the raw-data path.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.ble

import android.app.Application
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.os.Handler
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.jieli.bluetooth.bean.BleScanMessage
import com.jieli.bluetooth.bean.base.CommandBase
import com.jieli.bluetooth.bean.command.custom.CustomCmd
import com.jieli.bluetooth.bean.device.music.MusicNameInfo
import com.jieli.bluetooth.bean.device.music.MusicStatusInfo
import com.jieli.bluetooth.impl.rcsp.RCSPController
import com.jieli.bluetooth.interfaces.rcsp.callback.BTRcspEventCallback
import com.jieli.bluetooth.utils.CommandBuilder
import com.renvavik.maiot_android.R
import com.renvavik.maiot_android.data.manager.SavedDeviceManager
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderViewModel
import com.renvavik.maiot_android.utils.AppLogger
import com.renvavik.maiot_android.utils.BluetoothOperation
import java.util.Calendar
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/*
 * The branches for MgspSppViewModel (type 0: it has its own RcspEventCallbackImpl) and those for
 * the recorder that read a view model form no file holds wait in pending/; the recorder's
 * custom-command and data branches stay, and its discovery branch runs on the RCSP page's view
 * model (type 2), which hands its scan results here.
 */
/**
 * 设备事件回调处理器（根据 type 和 instance 参数分发到对应 ViewModel 的逻辑）
 */
class DeviceEventCallback(
    val instance: AndroidViewModel,
    val type: Int  // 0=MgspSppViewModel, 1=MgspViewModel, 其他=RecorderViewModel
) : BTRcspEventCallback() {

    /**
     * For type 1, the raw status is stored as connectionState. Device name and address are taken
     * from the device only when status is 1; for any other status the previous values are kept.
     * Other types ignore connection events entirely.
     */
    override fun onConnection(device: BluetoothDevice, status: Int) {
        when (type) {
            // MgspViewModel
            1 -> {
                val vm = instance as MgspViewModel
                // update applies the copy atomically against the current state, so fields not
                // named here keep their values.
                vm.mutableUiState.update {
                    it.copy(
                        connectionState = status,
                        deviceName = if (status == 1) device.name ?: "Unknown" else it.deviceName,
                        deviceAddress = if (status == 1) device.address else it.deviceAddress
                    )
                }

                // Statuses other than 0, 1 and 2 stop after the connectionState update above, with
                // no setup or cleanup.
                when (status) {
                    1 -> {
                        // Cleared on every new connection so that readiness from an earlier link
                        // is not carried into this one.
                        vm.mutableUiState.update {
                            it.copy(isAe05Ready = false)
                        }
                        vm.requestDeviceInfo2()
                        // 尝试获取 BluetoothGatt
                        try {
                            // btOperation is read with a safe call, so gatt is null either when
                            // there is no operation object or when it holds no connected GATT;
                            // both cases fall to the else branch.
                            val gatt = vm.rcspController.btOperation?.connectedBluetoothGatt

                            if (gatt != null) {
                                // 请求高优先级连接参数
                                val started = gatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH)
                                vm.appendLog("$started")

                                // 请求 2M PHY
                                val txPhy = BluetoothDevice.PHY_LE_2M_MASK
                                val rxPhy = BluetoothDevice.PHY_LE_2M_MASK
                                val phyOptions = 0
                                // setPreferredPhy only asks for the 2M PHY on both directions with
                                // phyOptions 0; the outcome is reported through the GATT callback,
                                // not returned here, so the next steps proceed regardless.
                                gatt.setPreferredPhy(txPhy, rxPhy, phyOptions)
                                vm.appendLog("")
                                vm.appendLog("")
                                vm.appendLog("[MG] 开始使能双通道")
                                vm.appendLog("")
                                vm.appendLog("")

                                // 500ms 后再使能双通道
                                android.os.Handler(android.os.Looper.getMainLooper()).postDelayed({
                                    // Runs on the main thread 500 ms after the PHY request, using
                                    // the gatt captured at connect time. It still runs if the link
                                    // drops during those 500 ms, because nothing cancels the
                                    // posted task.
                                    vm.enableDualChannel(gatt)
                                }, 500)
                            } else {
                                vm.appendLog("")
                            }
                        } catch (e: Exception) {
                            // Any exception from the GATT calls above, such as a SecurityException
                            // when Bluetooth permission is missing, is logged here instead of
                            // escaping the SDK callback.
                            vm.appendLog("" + e.message)
                        }
                    }
                    // Statuses 0 and 2 both take the disconnect path.
                    0, 2 -> {
                        // 断开前打印录音统计
                        val wasRecording = vm.mutableUiState.value.mgspRecordingState == BleConnectState.RECORDING
                        if (wasRecording) {
                            val stats = vm.mutableUiState.value.mgspRecordingStats
                            val totalBytes = stats.totalBytes
                            val packetCount = stats.packetCount
                            vm.appendLog("")
                            vm.appendLog("📊 [MG] 录音会话统计 (中断前):")
                            vm.appendLog("" + packetCount)
                            vm.appendLog("" + MgspViewModel.formatByteSize(totalBytes))
                            // Averages and rates are printed only when at least one packet
                            // arrived. For example, 10 packets totalling 2000 bytes give an
                            // average of 2000.0 / 10 = 200.0 bytes per packet.
                            if (packetCount > 0) {
                                vm.appendLog("" + "".format(if (packetCount > 0) totalBytes.toDouble() / packetCount else 0.0) + "")
                                vm.appendLog("" + "".format(stats.durationSeconds()) + "")
                                vm.appendLog("" + "".format(stats.throughputKbps()) + "")
                            }
                        }

                        // runCatching keeps a failing close from aborting the reset. Nulling the
                        // field afterwards makes later 0x10 chunks skip the write.
                        runCatching { vm.downloadStream?.close() }
                        vm.downloadStream = null
                        vm.mutableUiState.update {
                            it.copy(
                                isServiceReady = false,
                                deviceName = "",
                                deviceAddress = "",
                                isFileLoading = false,
                                isDownloading = false,
                                currentFiles = emptyList(),
                                mgspRecordingState = BleConnectState.IDLE,
                                isAe05Ready = false
                            )
                        }
                        // The selected card is dropped as well, so a new connection starts with no
                        // card chosen.
                        vm.selectedSdCard = null
                    }
                }
            }
        }
    }

    /**
     * Only commands with id 255 that are CustomCmd instances are handled. Their payload must have
     * at least two bytes and a first byte of 0x4D; anything else is ignored and gets no response.
     */
    override fun onDeviceCommand(device: BluetoothDevice?, cmd: CommandBase?) {
        when (type) {
            // MgspViewModel
            1 -> {
                val vm = instance as MgspViewModel
                if (cmd != null) {
                    // Logs the id of every non-null command, including ones that are not handled
                    // further.
                    Log.d("MgspViewModel", "**** [MG_DEBUG] onDeviceCommand called! id=0x${Integer.toHexString(cmd.id)} ****")
                }
                if (cmd != null && cmd.id == 255) {
                    val customCmd = cmd as? CustomCmd
                    val payload = customCmd?.param?.data
                    if (customCmd != null && payload != null) {
                        Log.d("MgspViewModel", "**** [MG_DEBUG] CMD_EXTRA_CUSTOM payload size=${payload.size}, hex=${payload.joinToString("") { "%02X".format(it) }} ****")
                        // At least two bytes are needed, one for the header check and one for the
                        // command byte.
                        if (payload.size >= 2) {
                            // Masking with 0xFF turns the signed Kotlin byte into 0..255, so a
                            // byte of -1 compares as 255.
                            val header = payload[0].toInt() and 0xFF
                            if (header == 0x4D) {
                                val command = payload[1].toInt() and 0xFF
                                // The device is acknowledged with status 0 before dispatch, for
                                // every command byte after a matching header, including bytes no
                                // branch below handles.
                                customCmd.status = 0
                                vm.rcspController.sendRcspResponse(device, customCmd)

                                when (command) {
                                    0x10 -> {
                                        // Chunk layout: bytes 3 and 4 are a big-endian length, and
                                        // the data starts at offset 5. For example, 0x01 0x00
                                        // gives len 256, so the payload must be at least 261
                                        // bytes.
                                        if (payload.size < 5) return
                                        val len = ((payload[3].toInt() and 0xFF) shl 8) or (payload[4].toInt() and 0xFF)
                                        try {
                                            // A payload shorter than its declared length is
                                            // dropped silently, with no write and no progress
                                            // change.
                                            if (payload.size >= 5 + len) {
                                                val chunk = payload.copyOfRange(5, 5 + len)
                                                // When no stream is open, the write is skipped, but
                                                // downloadedBytes and progress still advance below.
                                                vm.downloadStream?.write(chunk)
                                                // Progress is a percentage of totalFileSize. For
                                                // example, 250 of 1000 bytes gives 25. coerceIn caps
                                                // any overshoot at 100, and a totalFileSize of 0
                                                // keeps progress at 0.
                                                vm.mutableUiState.update {
                                                    val newDownloaded = it.downloadedBytes + len
                                                    val newProgress = if (it.totalFileSize > 0)
                                                        ((newDownloaded.toDouble() / it.totalFileSize) * 100).toInt()
                                                    else 0
                                                    it.copy(
                                                        downloadProgress = newProgress.coerceIn(0, 100),
                                                        downloadedBytes = newDownloaded
                                                    )
                                                }
                                                val current = vm.mutableUiState.value.downloadedBytes
                                                // Logs roughly every 50 KB, when this chunk carried
                                                // the count across a multiple of 51200. For example,
                                                // with len 512 and current 51300, 51300 % 51200 =
                                                // 100 < 512, so it logs.
                                                if (current % (1024 * 50) < len) {
                                                    vm.appendLog("[fallback] 正在接收文件流... 已接收: ${MgspViewModel.formatByteSize(current)}")
                                                }
                                            }
                                        } catch (e: Exception) {
                                            // A failed write abandons the transfer: the stream is
                                            // closed and dropped, and downloading is marked as
                                            // stopped with no result.
                                            vm.appendLog("❌ [数据通道-fallback]写入文件失败: ${e.message}")
                                            runCatching { vm.downloadStream?.close() }
                                            vm.downloadStream = null
                                            vm.mutableUiState.update { it.copy(isDownloading = false, downloadResult = null) }
                                        }
                                    }
                                    0x11 -> {
                                        // A completion with no open stream, such as a repeat 0x11
                                        // after the first one closed it, is ignored.
                                        if (vm.downloadStream == null) return
                                        vm.downloadStream?.flush()
                                        vm.downloadStream?.close()
                                        vm.downloadStream = null
                                        // fileOffset is subtracted from System.nanoTime(), so it
                                        // must hold a nanoTime reading from the start of the
                                        // transfer; dividing the difference by 1_000_000 gives
                                        // milliseconds.
                                        val duration = (System.nanoTime() - vm.fileOffset) / 1_000_000
                                        val downloaded = vm.mutableUiState.value.downloadedBytes
                                        // Speed is KB per second. For example, 1,048,576 bytes in
                                        // 2000 ms gives 1024 / 2.0 = 512. The duration > 0 guard
                                        // avoids dividing by zero.
                                        val speed = if (duration > 0) "".format((downloaded.toDouble() / 1024) / (duration / 1000.0)) else ""
                                        val sizeText = MgspViewModel.formatByteSize(downloaded)
                                        vm.appendLog("✅ 下载完成\n   大小: " + sizeText + "" + duration + "" + speed + "")
                                        vm.mutableUiState.update {
                                            it.copy(
                                                isDownloading = false,
                                                downloadProgress = 100,
                                                downloadedFilePath = vm.downloadPath,
                                                downloadResult = sizeText + " | " + duration + "" + speed + ""
                                            )
                                        }
                                    }
                                    0x12 -> {
                                        // The error code is byte 2, not masked, so values above
                                        // 0x7F show as negative. A payload without byte 2 reports
                                        // -1.
                                        val errCode = if (payload.size >= 3) payload[2].toInt() else -1
                                        vm.appendLog("❌ [数据通道-fallback]设备端下发传输异常指令，错误码: $errCode")
                                        vm.downloadStream?.close()
                                        vm.downloadStream = null
                                        vm.mutableUiState.update {
                                            it.copy(
                                                isDownloading = false,
                                                downloadResult = null
                                            )
                                        }
                                    }
                                    // The whole payload, header and command bytes included, is
                                    // handed to handleOpusPacket.
                                    0x13 -> {
                                        // OPUS 音频数据走了旧 CMD 通道
                                        Log.w("MgspViewModel", "⚠️ [MG] OPUS packet received via CMD channel! Firmware not updated?")
                                        vm.appendLog("⚠️ [MG] OPUS 数据走了旧 CMD 通道，请更新固件!")
                                        MgspViewModel.handleOpusPacket(vm, payload)
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // RecorderViewModel
            else -> {
                // The recorder path uses the same header check and acknowledgment, then passes the
                // entire payload, header included, to handleDeviceResponse.
                val vm = instance as RecorderViewModel
                if (cmd != null && cmd.id == 255) {
                    val customCmd = cmd as? CustomCmd
                    val payload = customCmd?.param?.data
                    if (customCmd != null && payload != null && payload.size >= 2 && (payload[0].toInt() and 0xFF) == 0x4D) {
                        customCmd.status = 0
                        vm.rcspController.sendRcspResponse(device, customCmd)
                        vm.handleDeviceResponse(payload)
                    }
                }
            }
        }
    }

    /**
     * Raw data frames use the same framing as custom commands: first byte 0x4D, second byte the
     * command. Unlike onDeviceCommand, no RCSP response is sent here, because there is no command
     * object to answer.
     */
    override fun onDeviceData(device: BluetoothDevice?, data: ByteArray?) {
        when (type) {
            // MgspViewModel
            1 -> {
                val vm = instance as MgspViewModel
                if (data != null) {
                    Log.d("MgspViewModel", "**** [MG_DEBUG] onDeviceData called! size=${data.size}, hex=${data.take(30).toByteArray().joinToString("") { "%02X".format(it) }}... ****")
                    if (data.size >= 2 && (data[0].toInt() and 0xFF) == 0x4D) {
                        val cmd = data[1].toInt() and 0xFF
                        when (cmd) {
                            // Byte 2 carries the result. A nonzero value returns the recording
                            // state to IDLE, while zero leaves the state as it is.
                            0x03 -> {
                                // START 录音应答
                                Log.d("MgspViewModel", "📦 [MG] onDeviceData: START response received via ae05")
                                try {
                                    Log.d("MgspViewModel", "[MG] handleStartRecordingResponse() called, payload.size=" + data.size)
                                    if (data.size < 3) {
                                        vm.appendLog("⚠️ [MG] 开始录音响应数据不完整")
                                    } else {
                                        val result = data[2].toInt() and 0xFF
                                        if (result == 0) {
                                            vm.appendLog("")
                                            Log.i("MgspViewModel", "[MG] START response: SUCCESS")
                                        } else {
                                            vm.appendLog("" + result.toString(16))
                                            Log.e("MgspViewModel", "[MG] START response: FAILED, status=0x" + result.toString(16))
                                            vm.mutableUiState.update {
                                                it.copy(mgspRecordingState = BleConnectState.IDLE)
                                            }
                                        }
                                    }
                                } catch (e: Exception) {
                                    vm.appendLog("" + e.message)
                                    Log.e("MgspViewModel", "[MG] handleStartRecordingResponse error", e)
                                }
                            }
                            // Unlike the start answer, neither outcome changes mgspRecordingState.
                            0x04 -> {
                                // STOP 录音应答
                                Log.d("MgspViewModel", "📦 [MG] onDeviceData: STOP response received")
                                try {
                                    Log.d("MgspViewModel", "[MG] handleStopRecordingResponse() called, payload.size=" + data.size)
                                    vm.appendLog("")
                                    if (data.size < 3) {
                                        vm.appendLog("")
                                    } else {
                                        val result = data[2].toInt() and 0xFF
                                        if (result == 0) {
                                            vm.appendLog("")
                                            Log.i("MgspViewModel", "[MG] STOP response: SUCCESS")
                                        } else {
                                            vm.appendLog("" + result.toString(16))
                                            Log.w("MgspViewModel", "[MG] STOP response: FAILED, status=0x" + result.toString(16))
                                        }
                                    }
                                } catch (e: Exception) {
                                    vm.appendLog("" + e.message)
                                    Log.e("MgspViewModel", "[MG] handleStopRecordingResponse error", e)
                                }
                            }
                            // The full frame is logged as hex, so the echo from the device can be
                            // checked byte by byte.
                            0xFF -> {
                                // 测试应答
                                Log.d("MgspViewModel", "📦 [MG] onDeviceData: TEST response received")
                                val hex = data.joinToString("") { "%02X".format(it) }
                                vm.appendLog("✅ [测试成功] 收到了底层响应包: $hex")
                            }
                            // Same chunk layout and accounting as the 0x10 branch of
                            // onDeviceCommand: length in bytes 3–4, big-endian, data from offset
                            // 5, added to the shared downloadedBytes.
                            0x10 -> {
                                // 分包接收
                                if (data.size < 5) return
                                val len = ((data[3].toInt() and 0xFF) shl 8) or (data[4].toInt() and 0xFF)
                                try {
                                    if (data.size >= 5 + len) {
                                        val chunk = data.copyOfRange(5, 5 + len)
                                        vm.downloadStream?.write(chunk)
                                        vm.mutableUiState.update {
                                            val newDownloaded = it.downloadedBytes + len
                                            val newProgress = if (it.totalFileSize > 0)
                                                ((newDownloaded.toDouble() / it.totalFileSize) * 100).toInt()
                                            else 0
                                            it.copy(
                                                downloadProgress = newProgress.coerceIn(0, 100),
                                                downloadedBytes = newDownloaded
                                            )
                                        }
                                        val current = vm.mutableUiState.value.downloadedBytes
                                        if (current % (1024 * 50) < len) {
                                            vm.appendLog("正在接收文件流... 已接收: ${MgspViewModel.formatByteSize(current)}")
                                        }
                                    }
                                } catch (e: Exception) {
                                    vm.appendLog("❌ [数据通道]写入文件失败: ${e.message}")
                                    runCatching { vm.downloadStream?.close() }
                                    vm.downloadStream = null
                                    vm.mutableUiState.update { it.copy(isDownloading = false, downloadResult = null) }
                                }
                            }
                            // Ends the transfer exactly as the 0x11 custom-command branch does,
                            // including the early return when no stream is open.
                            0x11 -> {
                                if (vm.downloadStream == null) return
                                vm.downloadStream?.flush()
                                vm.downloadStream?.close()
                                vm.downloadStream = null
                                val duration = (System.nanoTime() - vm.fileOffset) / 1_000_000
                                val downloaded = vm.mutableUiState.value.downloadedBytes
                                val speed = if (duration > 0) "".format((downloaded.toDouble() / 1024) / (duration / 1000.0)) else ""
                                val sizeText = MgspViewModel.formatByteSize(downloaded)
                                vm.appendLog("✅ 下载完成\n   大小: " + sizeText + "" + duration + "" + speed + "")
                                vm.mutableUiState.update {
                                    it.copy(
                                        isDownloading = false,
                                        downloadProgress = 100,
                                        downloadedFilePath = vm.downloadPath,
                                        downloadResult = sizeText + " | " + duration + "" + speed + ""
                                    )
                                }
                            }
                            // Aborts the transfer using byte 2 as a signed error code, with -1
                            // when that byte is absent.
                            0x12 -> {
                                val errCode = if (data.size >= 3) data[2].toInt() else -1
                                val errMsg = "❌ [数据通道]设备端下发传输异常指令，错误码: " + errCode
                                vm.appendLog(errMsg)
                                vm.downloadStream?.close()
                                vm.downloadStream = null
                                vm.mutableUiState.update {
                                    it.copy(
                                        isDownloading = false,
                                        downloadResult = null
                                    )
                                }
                            }
                            // The whole frame goes to handleOpusPacket, in the same form the
                            // CMD-channel fallback passes it.
                            0x13 -> {
                                // OPUS 音频数据
                                Log.d("MgspViewModel", "📦 [MG] onDeviceData: OPUS packet received via ae02, size=${data.size}")
                                MgspViewModel.handleOpusPacket(vm, data)
                            }
                        }
                    }
                }
            }
            // RecorderViewModel
            else -> {
                // Recorder frames need only a length of at least two and the 0x4D header; decoding
                // is left to handleDeviceResponse.
                val vm = instance as RecorderViewModel
                if (data != null && data.size >= 2 && (data[0].toInt() and 0xFF) == 0x4D) {
                    vm.handleDeviceResponse(data)
                }
            }
        }
    }

    override fun onDiscovery(device: BluetoothDevice, msg: BleScanMessage?) {
        when (type) {
            // MgspViewModel
            1 -> {
                // vm.logs holds BluetoothDevice objects here, and it serves as the list of devices
                // already reported.
                val vm = instance as MgspViewModel
                // Duplicate reports of an address already in the list are dropped by a linear
                // scan.
                if (vm.logs.any { it.address == device.address }) return
                val name = device.name
                // Devices without a usable name are neither recorded nor logged.
                if (name.isNullOrBlank()) return
                vm.logs.add(device)
                vm.appendLog("${device.name} (${device.address})")
            }
            // RecorderViewModel
            else -> {
                // Unnamed devices are skipped before any parsing, binding or connection logic
                // runs.
                val vm = instance as RecorderViewModel
                val name = device.name
                if (name.isNullOrBlank()) return
                // 从厂商自定义广播字段中解析 EDR 地址
                var edr = msg?.rawData?.let { raw ->
                    var i = 0
                    // Walks the advertisement as length-prefixed structures, where the length byte
                    // counts the type byte plus the data. A zero length, or a structure that would
                    // reach the end of the buffer, stops the walk.
                    while (i < raw.size) {
                        val fieldLen = raw[i].toInt() and 0xFF
                        if (fieldLen == 0 || i + fieldLen >= raw.size) break
                        val fieldType = raw[i + 1].toInt() and 0xFF
                        // Only a type 0xFF structure at least 8 bytes long, whose next two bytes
                        // are 0xD6 and 0x05, is searched for the address.
                        if (fieldType == 0xFF && fieldLen >= 8) {
                            val b1 = raw[i + 2].toInt() and 0xFF
                            val b2 = raw[i + 3].toInt() and 0xFF
                            if (b1 == 0xD6 && b2 == 0x05) {
                                // Six bytes from offset i+9 are joined in the order they appear,
                                // as uppercase hex. For example, 11 22 33 44 55 66 becomes
                                // "11:22:33:44:55:66".
                                if (i + 15 <= raw.size) {
                                    return@let raw.copyOfRange(i + 9, i + 15).joinToString(":") { "%02X".format(it) }
                                }
                            }
                        }
                        // Skips the length byte plus fieldLen bytes. For example, at i=0 with
                        // fieldLen 2, the next structure starts at i=3.
                        i += fieldLen + 1
                    }
                    // null when no matching structure holds an address, which triggers the
                    // fallback below.
                    null
                }
                // Falls back to the edrAddr the SDK parsed, which may also be null.
                if (edr.isNullOrEmpty() || edr == "") edr = msg?.edrAddr
                // The mapping from BLE address to EDR address is stored only when a non-empty EDR
                // address differs from the BLE address.
                if (!edr.isNullOrEmpty() && edr != "" && edr != device.address) {
                    vm.sppAddressMap[device.address] = edr
                    // The EDR address is logged only when a name filter is set and this device's
                    // name contains it, ignoring case.
                    if (vm.lastMessage.isNotEmpty() && name.contains(vm.lastMessage, ignoreCase = true)) vm.appendLog("$edr")
                }
                // A device already bound under the current subdirectory is connected at once, with
                // no delay, but only when no connection is underway and connectionState is 0.
                // Either way the method returns, so bound devices never reach the debounced path
                // below.
                if (!vm.currentSubDir.isBlank()) {
                    if (SavedDeviceManager.isMachineCodeBound(device.address, vm.currentSubDir)) {
                        if (!vm.bondingRecord && vm.stateFlow.value.connectionState == 0) {
                            vm.appendLog("$name")
                            vm.bondingRecord = true
                            vm.connectSpp(device)
                        }
                        return
                    }
                }
                // With no filter, or a name that matches the filter, a connection is scheduled 500
                // ms later, and each new match cancels the one still pending. For example, device
                // A at 0 ms and device B at 200 ms cancel A's job, so B connects at 700 ms.
                if ((vm.lastMessage.isEmpty() || name.contains(vm.lastMessage, ignoreCase = true)) && !vm.bondingRecord) {
                    vm.progressJob?.cancel()
                    vm.progressJob = vm.viewModelScope.launch {
                        delay(500L)
                        // bondingRecord is checked again after the delay, because the bound-device
                        // path above may have started a connection in the meantime. Once it is
                        // set, later results skip both connect paths while it stays true.
                        if (!vm.bondingRecord) {
                            vm.appendLog("$name")
                            vm.bondingRecord = true
                            vm.connectSpp(device)
                        }
                    }
                }
            }
        }
    }

    /**
     * Only type 1 reacts. isScanning follows bAdd, not bScan.
     */
    override fun onDiscoveryStatus(bScan: Boolean, bAdd: Boolean) {
        when (type) {
            // MgspViewModel
            1 -> {
                val vm = instance as MgspViewModel
                vm.mutableUiState.update { it.copy(isScanning = bAdd) }
                vm.appendLog(if (bAdd) "" else "")
            }
        }
    }

    /**
     * Every type hands music name changes to the base class.
     */
    override fun onMusicNameChange(device: BluetoothDevice, info: MusicNameInfo) {
        when (type) {
            else -> super.onMusicNameChange(device, info)
        }
    }

    /**
     * Every type hands music status changes to the base class.
     */
    override fun onMusicStatusChange(device: BluetoothDevice, info: MusicStatusInfo) {
        when (type) {
            else -> super.onMusicStatusChange(device, info)
        }
    }
}
