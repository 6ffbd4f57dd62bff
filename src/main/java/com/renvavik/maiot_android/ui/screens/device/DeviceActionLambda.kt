/*
 * Bundles UI callbacks and one connection loop into a single function object: kind picks the
 * branch, target is the receiver (a view model or callback) and argument is its input, and both
 * are cast again on each call. Kinds 0 and 5 pass an id to a callback. Kinds 1 to 9 drive recorder
 * and Bluetooth view models: they select items, mark a connection, connect to devices and start
 * file downloads. Kind 10, built by the second constructor, repeatedly reads from a reader and
 * then closes the connection with error codes chosen by how the loop ended.
 */
package com.renvavik.maiot_android.ui.screens.device

import android.bluetooth.BluetoothDevice
import android.os.Environment
import androidx.lifecycle.viewModelScope
import audio.WavFileWriter
import blemanager.MgBleManagerTask
import com.jieli.bluetooth.impl.JL_BluetoothManager
import com.renvavik.maiot_android.data.manager.SavedBluetoothDevice
import com.renvavik.maiot_android.ui.viewmodel.products.ble.BleFileInfo
import com.renvavik.maiot_android.ui.viewmodel.products.ble.BleFileTransferViewModel
import com.renvavik.maiot_android.ui.viewmodel.products.ble.BleTestViewModel
import com.renvavik.maiot_android.ui.viewmodel.products.ble.DecodeLoopJob
import com.renvavik.maiot_android.ui.viewmodel.products.ble.FileInfo
import com.renvavik.maiot_android.ui.viewmodel.products.ble.MgspSppViewModel
import com.renvavik.maiot_android.ui.viewmodel.products.ble.MgspViewModel
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.JlRecorderListViewModel
import i9.e
import com.renvavik.maiot_android.utils.AppLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import model.DeviceOption
import model.id
import app.model.DirectBurnDevice
import java.io.File
import java.io.IOException

// Runs the action selected by [kind] on [target] with [argument];
// the connection constructor drives the HTTP/2 frame reader loop.
class DeviceActionLambda(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?,
) : () -> Unit {

    /**
     * Kind 10 stores the reader as target and the connection as argument, the reverse of the
     * parameter order, and the else branch casts them back the same way.
     */
    constructor(connection: i9.p_2, reader: i9.t_2) : this(10, reader, connection)

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        // Any kind outside 0 to 9 falls into the else branch. A mismatched kind, target or
        // argument fails with a ClassCastException rather than being ignored.
        when (kind) {
            // Only the device's SKU reaches the callback, not the device object;
            // DeviceItemContentLambda builds this kind for a row click.
            0 -> (target as (Any?) -> Any?).invoke((argument as DirectBurnDevice).sku)
            1 -> (target as JlRecorderListViewModel).select(argument as String)
            2 -> {
                val viewModel = target as JlRecorderListViewModel
                val device = argument as SavedBluetoothDevice
                // Only records in UI state which device the unbind confirmation is for; nothing is
                // unbound here.
                viewModel._uiState.update { it.copy(showUnbindConfirm = true, unbindTargetDevice = device) }
            }
            3 -> {
                val viewModel = target as BleTestViewModel
                val address = (argument as BluetoothDevice).address
                // Scanning is stopped before connecting by address, and the log line is written
                // after connect is called.
                viewModel.stopScan()
                viewModel.bleClient.connect(address)
                viewModel.addLog("正在连接: $address")
            }
            4 -> {
                val viewModel = target as BleTestViewModel
                val fileInfo = argument as BleFileInfo
                val decoder = viewModel.opusDecoder
                val size = fileInfo.size
                val name = fileInfo.name
                val state = viewModel._uiState
                // Only one download runs at a time: while isDownloading is set, a second request
                // just logs and returns without touching the decoder or any file.
                if (state.value.isDownloading) {
                    viewModel.addLog("已有下载任务进行中")
                } else {
                    AppLogger.debug("BleTestViewModel", "=== 开始下载文件 ===")
                    AppLogger.debug("BleTestViewModel", "文件名: $name")
                    AppLogger.debug("BleTestViewModel", "文件大小: $size bytes")
                    AppLogger.debug("BleTestViewModel", "文件索引: ${fileInfo.index}")
                    // If this check fails, nothing else is set up and isDownloading stays false.
                    if (!decoder.j()) {
                        viewModel.addLog("Opus 解码器初始化失败")
                    } else {
                        AppLogger.info("BleTestViewModel", "Opus 解码器初始化成功")
                        // Downloads go into a BleDownloads folder inside the app's external Music
                        // directory, created on first use.
                        val externalFilesDir = viewModel.appContext().getExternalFilesDir(Environment.DIRECTORY_MUSIC)
                        val downloadDir = File(externalFilesDir, "BleDownloads")
                        if (!downloadDir.exists()) {
                            downloadDir.mkdirs()
                        }
                        // The millisecond timestamp keeps repeated downloads of the same file from
                        // overwriting each other.
                        val outputName = v8.g_2.N(name) + "_" + System.currentTimeMillis() + ".wav"
                        val outputFile = File(downloadDir, outputName)
                        viewModel.outputFilePath = outputFile.absolutePath
                        AppLogger.info("BleTestViewModel", "输出文件路径: " + outputFile.absolutePath)
                        val writer = WavFileWriter(outputFile.absolutePath, 8)
                        viewModel.wavWriter = writer
                        if (writer.open()) {
                            AppLogger.info("BleTestViewModel", "WAV 写入器初始化成功")
                            // The byte counters and start time are set before the state flips to
                            // downloading, so any progress starts from zero received bytes out of
                            // size.
                            viewModel.totalBytes = size
                            viewModel.receivedBytes = 0L
                            viewModel.downloadStartNanos = System.nanoTime()
                            state.update {
                                it.copy(
                                    isDownloading = true,
                                    downloadProgress = 0f,
                                    downloadFileName = fileInfo.name,
                                    downloadedFilePath = null
                                )
                            }
                            // A fresh channel is made for each download before the decode
                            // coroutine starts on Dispatchers.IO; with Channel.UNLIMITED, send
                            // never suspends.
                            viewModel.decodeChannel = Channel(Channel.UNLIMITED)
                            viewModel.decodeJob = viewModel.viewModelScope.launch(
                                Dispatchers.IO,
                                block = DecodeLoopJob(viewModel, null)
                            )
                            AppLogger.info("BleTestViewModel", "解码协程已启动")

                            // Names ending in "." or running long get an explicit .opus extension.
                            var nameBytes = fileInfo.nameBytes
                            // Strips leading and trailing spaces, control characters and NUL
                            // padding from the raw name bytes before the extension check.
                            var baseName = String(nameBytes, Charsets.UTF_8).trim { it <= ' ' || it == '\u0000' }
                            val lowerName = baseName.lowercase()
                            if (!v8.g_2.n(lowerName, ".opus", false) &&
                                (v8.n_2.e(baseName, ".", false) || baseName.length >= 20)
                            ) {
                                if (v8.n_2.e(baseName, ".", false)) {
                                    // Removes the last character so appending ".opus" leaves no
                                    // doubled dot; for example "rec." becomes "rec", then
                                    // "rec.opus".
                                    baseName = baseName.substring(0, baseName.length - 1)
                                }
                                nameBytes = (baseName + ".opus").toByteArray(Charsets.UTF_8)
                            }
                            AppLogger.info(
                                "BleTestViewModel",
                                "扩展后文件名: " + String(nameBytes, Charsets.UTF_8).trim { it <= ' ' || it == '\u0000' } +
                                    " (" + nameBytes.size + " 字节)"
                            )
                            // Byte 0 repeats the opcode 2 passed to sendCommand, bytes 1 to 4 are
                            // zero, and the name follows from offset 5. For example, the 8-byte
                            // name "rec.opus" gives a 13-byte command.
                            val command = ByteArray(nameBytes.size + 5)
                            command[0] = 2
                            command[1] = 0
                            command[2] = 0
                            command[3] = 0
                            command[4] = 0
                            System.arraycopy(nameBytes, 0, command, 5, nameBytes.size)
                            val commandText = command.joinToString(" ") { "%02X".format(it) }
                            AppLogger.debug("BleTestViewModel", "发送下载命令: $commandText")
                            viewModel.bleClient.sendCommand(2.toByte(), command)
                            viewModel.addLog("发送命令: 下载文件 [$name]")
                            // Returning here skips the failure path below, which is reached only
                            // when the WAV writer could not be opened.
                            return
                        }
                        viewModel.addLog("无法创建输出文件")
                        decoder.k()
                    }
                }
            }
            // Same as kind 0, but the id comes from a DeviceOption.
            5 -> (target as (Any?) -> Any?).invoke((argument as DeviceOption).id)
            6 -> {
                val viewModel = target as BleFileTransferViewModel
                val device = argument as BluetoothDevice
                viewModel.stopScan()
                viewModel.addLog("正在连接: ${device.name} (${device.address})")
                val manager = viewModel.bleManager
                val address = device.address
                val adapter = manager.bluetoothAdapter
                // With no adapter or no remote device, no connection is made, although scanning
                // has already stopped and the log line was written.
                if (adapter != null) {
                    val remoteDevice = adapter.getRemoteDevice(address)
                    if (remoteDevice != null) {
                        // With autoConnect false, Android makes one direct connection attempt
                        // instead of waiting for the device to appear. The returned GATT handle is
                        // kept on the manager.
                        manager.bluetoothGatt = remoteDevice.connectGatt(manager.context, false, manager.gattCallback)
                        AppLogger.info("MgBleManager", "正在连接设备: $address")
                        manager.handler.post(MgBleManagerTask(manager, address, 0))
                    }
                }
            }
            7 -> {
                val viewModel = target as BleFileTransferViewModel
                val fileInfo = argument as FileInfo
                val name = fileInfo.name
                viewModel.currentFileName = name
                val size = fileInfo.size
                viewModel.totalSize = size
                // Clears bytes left from any earlier transfer so the new file is not appended to
                // them.
                viewModel.receivedData.reset()
                viewModel.downloadStartNanos = System.nanoTime()
                viewModel._uiState.update {
                    it.copy(
                        isDownloading = true,
                        downloadFileName = name,
                        downloadProgress = 0f,
                        downloadedFilePath = null
                    )
                }
                // Unlike kind 4, the name is sent as-is with no .opus handling, behind the same
                // five-byte header.
                val bytes = name.toByteArray(Charsets.UTF_8)
                val command = ByteArray(bytes.size + 5)
                command[0] = 2
                command[1] = 0
                command[2] = 0
                command[3] = 0
                command[4] = 0
                System.arraycopy(bytes, 0, command, 5, bytes.size)
                viewModel.sendCommand(2.toByte(), command)
                viewModel.addLog("CMD: 请求下载 $name (${viewModel.formatSize(size)})")
            }
            8 -> {
                val viewModel = target as MgspSppViewModel
                val device = argument as BluetoothDevice
                // The manager is nullable; when it is missing, neither the scan is stopped nor a
                // connection attempted.
                val bluetoothManager: JL_BluetoothManager? = viewModel.jlManager().bluetoothManager
                bluetoothManager?.stopScan()
                viewModel.addLog("正在连接 SPP 设备: ${device.name} (${device.address})")
                val bluetoothManager1: JL_BluetoothManager? = viewModel.jlManager().bluetoothManager
                // A connect is issued only when no connection is already in progress, so repeated
                // taps while connecting are ignored.
                if (bluetoothManager1 != null && !bluetoothManager1.bluetoothOperation.isConnecting) {
                    bluetoothManager1.connect(device, 1)
                }
            }
            9 -> {
                val viewModel = target as MgspViewModel
                val device = argument as BluetoothDevice
                viewModel.bleManager().stopScan()
                viewModel.addLog("正在连接: ${device.name} (${device.address})")
                viewModel.bleManager().connectDevice(device)
            }
            else -> {
                val connection = argument as i9.p_2
                val reader = target as i9.t_2
                // Defaults to INTERNAL_ERROR, so an exception other than IOException still reaches
                // the finally block with that code and then propagates.
                var connectionErrorCode = i9.b_2.INTERNAL_ERROR
                var streamErrorCode = i9.b_2.INTERNAL_ERROR
                var errorException: IOException? = null
                try {
                    // The first call, with true, must return true before the loop runs. A false
                    // result becomes an IOException and is reported as PROTOCOL_ERROR.
                    if (!reader.e(true, connection.readerRunnable)) {
                        throw IOException("Required SETTINGS preface not received")
                    }
                    // Keeps calling with false, passing the connection's handler, until the call returns false.
                    // A clean end closes the connection with NO_ERROR and streams with CANCEL.
                    while (reader.e(false, connection.readerRunnable)) {
                    }
                    connectionErrorCode = i9.b_2.NO_ERROR
                    streamErrorCode = i9.b_2.CANCEL
                } catch (e: IOException) {
                    errorException = e
                    connectionErrorCode = i9.b_2.PROTOCOL_ERROR
                    streamErrorCode = i9.b_2.PROTOCOL_ERROR
                } finally {
                    // Runs on every exit path, with whichever codes and exception were last
                    // assigned, before the reader is handed to d9.b_2.c.
                    connection.e(connectionErrorCode, streamErrorCode, errorException)
                    d9.b_2.c(reader)
                }
            }
        }
    }
}
