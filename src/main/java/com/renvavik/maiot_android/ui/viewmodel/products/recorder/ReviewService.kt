package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import androidx.lifecycle.viewModelScope
import com.renvavik.maiot_android.R
import com.renvavik.maiot_android.data.manager.SavedDeviceManager
import com.renvavik.maiot_android.ui.components.bluetooth.BluetoothDevice2
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The Bluetooth managers' callback for one RecorderBluetoothViewModel: found devices join the scan
 * list, a bond finished for the device being connected goes on to connect it, and a connection of
 * that device is finished by ConnectDeviceAction (marked connected, bound to the card's machine
 * code, then the smart-recorder page).
 */
@SuppressLint("MissingPermission")
class ReviewService(private val viewModel: RecorderBluetoothViewModel) {

    fun onDeviceFound(device: BluetoothDevice) {
        val name = device.name
        if (name.isNullOrBlank() || !viewModel.discoveredAddresses.add(device.address)) return
        val item = BluetoothDevice2(device.address, name, viewModel.isSavedDevice(device))
        viewModel._stateFlow.update { it.copy(devices = it.devices + item) }
    }

    fun onBondStateChanged(device: BluetoothDevice, bondState: Int) {
        if (viewModel.stateFlow.value.connectingDeviceAddress != device.address) return
        when (bondState) {
            BluetoothDevice.BOND_BONDED -> viewModel.deviceManager.connect(device)
            BluetoothDevice.BOND_NONE -> {
                viewModel.disconnectDevice(device.address)
                viewModel.postError(ResourceMsg(R.string.recorder_connect_failed))
            }
        }
    }

    fun onDiscoveryFinished() {
        viewModel._stateFlow.update { it.copy(isScanning = false) }
    }

    fun onConnected(device: BluetoothDevice) {
        val state = viewModel.stateFlow.value
        if (state.connectingDeviceAddress != device.address) return
        val item = state.devices.find { it.address == device.address }
            ?: BluetoothDevice2(device.address, device.name ?: device.address, true)
        viewModel.viewModelScope.launch { ConnectDeviceAction(viewModel, item)() }
    }
}
