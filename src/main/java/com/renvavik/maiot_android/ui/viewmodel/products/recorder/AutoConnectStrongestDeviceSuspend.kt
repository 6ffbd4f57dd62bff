/*
 * After two seconds, connects to the fileKeys entry with the largest value, but only if no scan is
 * active and connectionState is 0.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

internal suspend fun BleRecorderViewModel.autoConnectStrongestDevice() {
    delay(2000L)
    if (scanActive || _uiState2.value.connectionState != 0) return

    // 自动连接最强信号设备
    val strongest = fileKeys.entries.maxByOrNull { it.value }
    if (strongest != null) {
        // Setting scanActive before connecting makes any later call return early at the guard.
        scanActive = true
        // Falls back to Unknown when no log line has a matching address.
        val deviceName = logLines.firstOrNull { it.address == strongest.key }?.name ?: "Unknown"
        _uiState2.update { it.copy(connectedDeviceName = deviceName) }
        publishState()
        appendLog2("自动连接: $deviceName (RSSI: ${strongest.value})")
        connectDevice(strongest.key)
    }
}
