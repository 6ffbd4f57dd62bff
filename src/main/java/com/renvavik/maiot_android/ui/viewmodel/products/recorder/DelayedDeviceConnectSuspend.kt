/*
 * After 1.2 seconds, connects to the device only if the scan popup is still open and no connection
 * is underway.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import com.renvavik.maiot_android.ui.components.bluetooth.BluetoothDevice2

// 延迟后连接新发现的设备
private suspend fun RecorderBluetoothViewModel.delayedDeviceConnect(newDevice: BluetoothDevice2) {
    kotlinx.coroutines.delay(1_200L)
    val s = _uiState.value
    if (s.showScanPopup && s.connectingDeviceAddress == null) {
        connectToDevice(newDevice)
    }
}
