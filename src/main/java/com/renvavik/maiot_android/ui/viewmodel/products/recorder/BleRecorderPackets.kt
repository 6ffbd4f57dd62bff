/*
 * The BLE recorder page's side of the 0xae20 protocol (BleSession kind 8; the frames are those
 * BleTestPackets.kt lists): device info into the page state, live OPUS frames decoded into the
 * recogniser, the file list into fileList, a download's frames decoded into the WAV writer's
 * channel with progress and rate, and its end status finishing or abandoning the download.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import androidx.lifecycle.viewModelScope
import com.renvavik.maiot_android.ui.viewmodel.products.ble.parseBleFileEntry
import com.renvavik.maiot_android.ui.viewmodel.products.ble.rateText
import com.renvavik.maiot_android.ui.viewmodel.products.ble.u8
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal fun BleRecorderViewModel.onDevicePacket(type: Byte, content: ByteArray) {
    if (content.isEmpty()) return
    val cmd = content.u8(0)
    val body = content.copyOfRange(1, content.size)
    when (type.toInt()) {
        0 -> {
            when (cmd) {
                3 -> state.update { it.copy(batteryLevel = body.u8(0), isCharging = body.u8(1) == 1) }
                10 -> state.update { it.copy(firmwareVersion = String(body, Charsets.US_ASCII)) }
                14 -> state.update { it.copy(serialNumber = String(body, Charsets.US_ASCII)) }
                else -> appendLog2("设备时间已同步")
            }
            publishState()
        }
        1 -> if (cmd == 1) {
            recordTotal += body.size
            ticker?.f(body)?.let { speechRecognizer?.onAudioChunk(it) }
        }
        2 -> when (cmd) {
            1 -> parseBleFileEntry(body)?.let { f ->
                val item = DeviceFileItem(f.fileName, false, null, BleRecorderFileInfo(f.index, f.fileName, f.fileSize, f.rawName))
                state.update { it.copy(fileList = it.fileList + item) }
                publishState()
            }
            0x12 -> { state.update { it.copy(isLoadingFileList = false) }; publishState(); appendLog2("文件列表: ${state.value.fileList.size} 个") }
            3 -> receivedBytes = 0L
            4 -> {
                ringBuffer.f(body)?.let { pcm ->
                    frameChannel?.trySend(ByteBuffer.allocate(pcm.size * 2).order(ByteOrder.LITTLE_ENDIAN).apply { pcm.forEach { putShort(it) } }.array())
                }
                receivedBytes += body.size
                val progress = if (fileSize > 0) (receivedBytes * 100 / fileSize).toInt().coerceAtMost(99) else 0
                state.update { it.copy(downloadProgress = progress, opusRate = rateText(receivedBytes, startNanos)) }
                publishState()
            }
            5 -> if (body.u8(0) == 0 && state.value.isDownloading) {
                // Closing the channel lets the drain loop write what is queued, then end.
                frameChannel?.close()
                viewModelScope.launch { downloadCompletion() }
            } else if (state.value.isDownloading) {
                appendLog2("下载失败: 状态 ${body.u8(0)}")
                reset()
            }
            else -> appendLog2("文件命令 0x%02X 状态 %d".format(cmd, body.u8(0)))
        }
    }
}
