/*
 * Builds a stop packet with BleProtocolHandler and writes it without response to the manager's
 * write characteristic. It tries up to 15 times, pausing 50 ms after each failure, then clears
 * manager.sendingCommand and logs success or failure through appendLog2. A missing gatt or
 * characteristic, or an interrupted pause, ends the loop at once as a failure without the
 * all-retries error log.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import android.bluetooth.BluetoothGattCharacteristic
import android.os.Build
import app.ble.BleProtocolHandler
import com.renvavik.maiot_android.utils.AppLogger

/**
 * 发送终止下载命令到设备
 */
class SendStopCommandRoutine(private val viewModel: BleRecorderViewModel) {
    suspend fun invoke() {
        val manager = viewModel.bleManager
        // 直接发送 BLE 写命令
        val cmd: Byte = 7
        val packet = BleProtocolHandler.buildPacket(2.toByte(), byteArrayOf(cmd), null)
        var success = false
        var allRetriesFailed = true
        // 发送命令（最多重试15次）
        for (retry in 0..14) {
            val gatt = manager.gatt
            val writeChar = manager.writeCharacteristic
            if (gatt == null || writeChar == null) {
                success = false
                allRetriesFailed = false
                break
            }

            // From API 33, writeCharacteristic takes the value and returns a status code, which is
            // compared to SUCCESS. Earlier releases set value and writeType on the characteristic
            // and return a Boolean.
            val writeSuccess = if (Build.VERSION.SDK_INT >= 33) {
                val result = gatt.writeCharacteristic(
                    writeChar,
                    packet,
                    BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
                )
                result == android.bluetooth.BluetoothStatusCodes.SUCCESS
            } else {
                @Suppress("DEPRECATION")
                writeChar.value = packet
                @Suppress("DEPRECATION")
                writeChar.writeType = BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
                @Suppress("DEPRECATION")
                gatt.writeCharacteristic(writeChar)
            }

            if (writeSuccess) {
                AppLogger.d("BleManager", "sendCommandWithRetry \u6210\u529f (\u7b2c${retry + 1}\u6b21)")
                success = true
                allRetriesFailed = false
                break
            }
            AppLogger.w("BleManager", "sendCommandWithRetry \u7b2c${retry + 1}\u6b21\u5931\u8d25, 50ms\u540e\u91cd\u8bd5...")
            try { Thread.sleep(50) } catch (e: InterruptedException) { success = false; allRetriesFailed = false; break }
        }
        if (allRetriesFailed) {
            AppLogger.error("BleManager", "sendCommandWithRetry \u5168\u90e815\u6b21\u91cd\u8bd5\u5931\u8d25", null)
        }
        // sendingCommand is cleared on every path, whether the write succeeded or failed.
        manager.sendingCommand = false
        if (success) {
            viewModel.appendLog2("已成功发送终止下载命令到设备")
        } else {
            viewModel.appendLog2("终止下载命令发送失败（设备可能会超时自行停止）")
        }
    }
}
