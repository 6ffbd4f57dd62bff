/*
 * Waits 2 seconds, then connects the device through the view model's device manager. Cancelling
 * during the delay skips the connect.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import android.bluetooth.BluetoothDevice
import kotlinx.coroutines.delay

class ConnectDeviceCoroutine(
    private val viewModel: RecorderBluetoothViewModel,
    private val device: BluetoothDevice,
) {
    suspend fun run() {
        delay(2000)
        viewModel.deviceManager.connect(device)
    }
}
