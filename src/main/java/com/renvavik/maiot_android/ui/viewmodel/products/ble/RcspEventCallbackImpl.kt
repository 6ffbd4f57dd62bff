/*
 * The MGSP SPP test's RCSP event callback: connection and scan state into the view model's state,
 * found devices into its list, and the device's custom 4D commands of a download (4D 10 seq len
 * data chunks, 4D 11 end, 4D 12 error) into the open download stream.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.ble

import android.bluetooth.BluetoothDevice
import com.jieli.bluetooth.bean.BleScanMessage
import com.jieli.bluetooth.bean.base.CommandBase
import com.jieli.bluetooth.bean.command.custom.CustomCmd
import com.jieli.bluetooth.impl.JL_BluetoothManager
import com.jieli.bluetooth.interfaces.rcsp.callback.BTRcspEventCallback
import java.util.Locale
import kotlinx.coroutines.flow.update

/**
 * Turns the RCSP SDK's events into MgspSppViewModel state. onConnection stores the connection
 * status. On any status other than connected or connecting, it also drops a partial download and
 * resets the browse state. onDiscovery collects named devices it has not seen before.
 * onDeviceCommand writes 4D chunks into vm.downloadStream and closes it on end or error. That
 * stream, downloadPath, and fileOffset as a nanoTime start must be set before the first chunk
 * arrives, since chunks with no open stream are dropped.
 */
class RcspEventCallbackImpl(val viewModel: MgspSppViewModel, val kind: Int) : BTRcspEventCallback() {

    override fun onConnection(device: BluetoothDevice, status: Int) {
        val vm = viewModel
        // connectionState keeps the SDK's status (1 connected, 3 connecting), as the page's
        // connection card (AudioScreenLambda case 10) reads it.
        when (status) {
            JL_BluetoothManager.CONNECTION_OK -> {
                vm.uiStateFlow.update { it.copy(connectionState = status, isServiceReady = true, deviceName = device.name ?: "", deviceAddress = device.address) }
                vm.appendLog("✅ 已连接: ${device.name} (${device.address})")
            }
            JL_BluetoothManager.CONNECTION_CONNECTING -> vm.uiStateFlow.update { it.copy(connectionState = status) }
            else -> {
                // A disconnect or failure during a download closes the stream and deletes the
                // partial file, so no truncated file is left.
                vm.downloadStream?.let { s -> s.close(); vm.downloadStream = null; vm.downloadPath?.let { java.io.File(it).delete() } }
                vm.uiStateFlow.update { it.copy(connectionState = 0, isServiceReady = false, isFileBrowsing = false, currentPath = emptyList(), currentFiles = emptyList(), isDownloading = false) }
                vm.appendLog(if (status == JL_BluetoothManager.CONNECTION_FAILED) "❌ 连接失败" else "已断开连接")
            }
        }
    }

    override fun onDiscovery(device: BluetoothDevice, msg: BleScanMessage?) {
        // Devices are matched by address, so repeated discovery events add a device only once.
        // Devices with no name are skipped.
        if (!device.name.isNullOrBlank() && viewModel.scannedDevices.none { it.address == device.address }) viewModel.scannedDevices.add(device)
    }

    override fun onDiscoveryStatus(bBle: Boolean, bStart: Boolean) {
        viewModel.uiStateFlow.update { it.copy(isScanning = bStart) }
    }

    override fun onDeviceCommand(device: BluetoothDevice, cmd: CommandBase) {
        val vm = viewModel
        val data = cmd.paramData
        // Only custom commands whose first byte is 0x4D and that have a subcommand byte get
        // through. Everything else is ignored.
        if (cmd !is CustomCmd || data.size < 2 || data[0] != 0x4D.toByte()) return
        when (data[1].toInt()) {
            0x10 -> {
                if (data.size < 5) return
                // Bytes 3–4 hold the chunk length, big-endian: 01 F4 gives 500. The sequence byte
                // at index 2 is not checked.
                val len = ((data[3].toInt() and 0xFF) shl 8) or (data[4].toInt() and 0xFF)
                val stream = vm.downloadStream ?: return
                // The write is capped to the bytes present after the 5-byte header. If len is 500
                // but only 300 bytes follow, 300 are written and counted.
                stream.write(data, 5, minOf(len, data.size - 5))
                vm.uiStateFlow.update {
                    val received = it.downloadedBytes + minOf(len, data.size - 5)
                    // Integer percent: 512 of 2048 bytes gives 25. An unknown size of 0 gives 0.
                    it.copy(downloadedBytes = received, downloadProgress = if (it.totalFileSize > 0) (received * 100 / it.totalFileSize).toInt() else 0)
                }
            }
            0x11 -> {
                vm.downloadStream?.close()
                vm.downloadStream = null
                // fileOffset is read as the download's nanoTime start, so this is the elapsed time
                // in milliseconds.
                val ms = (System.nanoTime() - vm.fileOffset) / 1_000_000
                val size = vm.uiStateFlow.value.downloadedBytes
                vm.uiStateFlow.update { it.copy(isDownloading = false, downloadProgress = 100, downloadedFilePath = vm.downloadPath, downloadResult = "下载完成") }
                // Rate is in KB/s: 204800 bytes in 2000 ms gives 100.00 KB/s. If 0 ms elapsed, the
                // rate shows N/A.
                vm.appendLog("✅ 下载完成: ${MgspSppViewModel.formatSize(vm, size)} | 耗时: ${ms}ms | 速率: " +
                    if (ms > 0) String.format(Locale.US, "%.2f KB/s", size / 1024.0 / (ms / 1000.0)) else "N/A")
            }
            0x12 -> {
                vm.downloadStream?.close()
                vm.downloadStream = null
                vm.downloadPath?.let { java.io.File(it).delete() }
                vm.uiStateFlow.update { it.copy(isDownloading = false, downloadProgress = 0, downloadResult = "下载失败") }
                // The failure code is byte 2, or -1 when the command is only two bytes long.
                vm.appendLog("❌ [MG] 设备报告下载失败: code=${if (data.size > 2) data[2].toInt() and 0xFF else -1}")
            }
        }
    }
}
