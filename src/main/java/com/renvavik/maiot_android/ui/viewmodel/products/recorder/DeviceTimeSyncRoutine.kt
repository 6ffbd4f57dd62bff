/*
 * Waits one second, then sends the local clock time followed by three single-byte commands through
 * bleManager, 150 ms apart, always with first argument 0.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import java.util.Calendar
import kotlinx.coroutines.delay

/**
 * 异步执行一段时间同步序列：先下发当前时间，再依次发送后续命令。
 */
internal class DeviceTimeSyncRoutine(private val viewModel: BleRecorderViewModel) {
    suspend fun invoke() {
        // 等待 1 秒后开始同步
        delay(1000)

        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        // Each field is one byte after a leading zero byte, giving eight bytes in all.
        var timeBytes = byteArrayOf(0)
        // The year goes low byte first: 2024 is 0x07E8, so 0xE8 is sent and then 0x07.
        timeBytes += (year and 0xFF).toByte()
        timeBytes += ((year shr 8) and 0xFF).toByte()
        // Calendar.MONTH counts from zero, so adding one sends January as 1.
        timeBytes += (calendar.get(Calendar.MONTH) + 1).toByte()
        timeBytes += calendar.get(Calendar.DAY_OF_MONTH).toByte()
        timeBytes += calendar.get(Calendar.HOUR_OF_DAY).toByte()
        timeBytes += calendar.get(Calendar.MINUTE).toByte()
        timeBytes += calendar.get(Calendar.SECOND).toByte()

        viewModel.bleManager.send(0.toByte(), timeBytes)

        // 每条命令之间间隔 150ms
        delay(150)
        viewModel.bleManager.send(0.toByte(), byteArrayOf(0x03.toByte()))   // param=3
        delay(150)
        viewModel.bleManager.send(0.toByte(), byteArrayOf(0x0A.toByte()))   // param=10
        delay(150)
        viewModel.bleManager.send(0.toByte(), byteArrayOf(0x0E.toByte()))   // param=14
    }
}
