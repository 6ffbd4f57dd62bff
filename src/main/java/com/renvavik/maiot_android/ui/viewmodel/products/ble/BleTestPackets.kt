/*
 * The BLE test tool's side of the 0xae20 protocol (BleSession kind 6). A device frame's type says
 * the service (0 device, 1 live audio, 2 files) and its first content byte the command: 00 03
 * battery, 00 0A version, 00 0E serial, 00 00 clock set; 01 01 one live OPUS frame; 02 01 the list
 * header (status, count) or one entry (index, size, name length, name), 02 12 the list's end, 02 03
 * a download's start, 02 04 one OPUS frame of it, 02 05 its end status (0 done, 1 no such file,
 * 4 stopped), 02 08 / 02 09 delete and clear results.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.ble

import androidx.lifecycle.viewModelScope
import java.util.Locale
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal fun ByteArray.u8(i: Int): Int = if (i < size) this[i].toInt() and 0xFF else 0

/** A 02 01 list entry: index (2, big-endian), size (4, big-endian), name length, name; null for the header. */
internal fun parseBleFileEntry(body: ByteArray): BleFileInfo? {
    if (body.size < 7 || body.size < 7 + body.u8(6)) return null
    val size = (0 until 4).fold(0L) { acc, i -> (acc shl 8) or body.u8(2 + i).toLong() }
    val raw = body.copyOfRange(7, 7 + body.u8(6))
    return BleFileInfo((body.u8(0) shl 8) or body.u8(1), String(raw, Charsets.UTF_8), size, raw)
}

/** KB per second since [startNanos], as the tools show it. */
internal fun rateText(bytes: Long, startNanos: Long): String {
    val seconds = (System.nanoTime() - startNanos) / 1e9
    return String.format(Locale.US, "%.2f KB/s", if (seconds > 0) bytes / 1024.0 / seconds else 0.0)
}

internal fun BleTestViewModel.onDevicePacket(type: Byte, content: ByteArray) {
    if (content.isEmpty()) return
    val cmd = content.u8(0)
    val body = content.copyOfRange(1, content.size)
    when (type.toInt()) {
        0 -> appendLog(when (cmd) {
            3 -> "电量: ${body.u8(0)}%" + if (body.u8(1) == 1) " (充电中)" else ""
            10 -> "版本: " + String(body, Charsets.US_ASCII)
            14 -> "序列号: " + String(body, Charsets.US_ASCII)
            else -> "时间同步完成"
        })
        1 -> if (cmd == 1) {
            if (recordStartNanos == 0L) recordStartNanos = System.nanoTime()
            recordedBytes += body.size
            sessionHandle?.f(body)?.let { speechRecognizer?.onAudioChunk(it) }
            stateFlow.update { it.copy(opusRate = rateText(recordedBytes, recordStartNanos)) }
        } else appendLog(if (cmd == 0) "设备开始实时传输" else "设备停止实时传输")
        2 -> when (cmd) {
            1 -> parseBleFileEntry(body)?.let { f -> stateFlow.update { it.copy(fileList = it.fileList + f) } }
            0x12 -> appendLog("文件列表: ${stateFlow.value.fileList.size} 个")
            3 -> appendLog("开始接收文件")
            4 -> {
                decoder?.trySend(body)
                downloadedBytes += body.size
                stateFlow.update {
                    it.copy(downloadProgress = if (totalBytes > 0) (downloadedBytes.toFloat() / totalBytes).coerceAtMost(1f) else 0f,
                        opusRate = rateText(downloadedBytes, startNanos))
                }
            }
            5 -> if (body.u8(0) == 0) viewModelScope.launch { DownloadFinishedJob() } else {
                appendLog("❌ 下载失败: 状态 ${body.u8(0)}")
                stopDecoding()
            }
            else -> appendLog("文件命令 0x%02X 状态 %d".format(cmd, body.u8(0)))
        }
    }
}
