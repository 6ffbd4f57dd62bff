/*
 * Starts a connection to a chosen recorder after a short pause. It first records the device's
 * address as the one being connected and shows a connecting message.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import android.bluetooth.BluetoothDevice
import com.renvavik.maiot_android.R
import com.renvavik.maiot_android.ui.components.bluetooth.BluetoothDevice2
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

internal class ConnectBluetoothJob(
    private val viewModel: RecorderBluetoothViewModel,
    private val device: BluetoothDevice,
    private val btDevice: BluetoothDevice2
) {
    suspend fun run() {
        viewModel.stateFlow.update { it.copy(connectingDeviceAddress = device.address) }
        viewModel.setStatusMessage(viewModel.context.getString(R.string.smart_recorder_connecting_bluetooth))
        // During these 600 ms another selection can overwrite connectingDeviceAddress, so quick
        // repeated taps lead to a single connect.
        delay(600)
        // Connect only if no other device was selected during the delay
        if (viewModel.stateFlow.value.connectingDeviceAddress == device.address) {
            viewModel.launchConnect(btDevice)
        }
    }
}
