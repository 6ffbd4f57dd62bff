package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import com.renvavik.maiot_android.ui.components.bluetooth.BluetoothDevice2
import kotlinx.coroutines.delay

/**
 * Waits 600 ms, then connects only if stateFlow still shows this device's address as
 * connectingDeviceAddress. If another device was picked or the address was cleared, nothing is
 * launched.
 */
private suspend fun RecorderBluetoothViewModel.delayedDeviceCheckCoroutine(device: BluetoothDevice2) {
    delay(600)
    val current = stateFlow.value
    if (current.connectingDeviceAddress == device.address) {
        launchConnect(device)
    }
}
