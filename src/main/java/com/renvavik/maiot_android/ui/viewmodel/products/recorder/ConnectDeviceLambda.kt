/*
 * Handles a tap on a scanned recorder device: it claims the connection slot in the view-model
 * state, then either connects at once or starts bonding plus a timeout check.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import android.bluetooth.BluetoothDevice
import androidx.lifecycle.viewModelScope
import com.renvavik.maiot_android.R
import com.renvavik.maiot_android.ui.components.bluetooth.BluetoothDevice2
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

// 点击扫描到的设备:
//   1. 稍等后确认扫描弹窗仍在、尚未连接且没有正在连接的设备
//   2. 设备已就绪 → 稍等后若仍在连接该地址则直接连接
//   3. 否则 → 未配对时先发起配对,已配对时直接交给设备管理器,再启动后续检查
private suspend fun RecorderBluetoothViewModel.connectDeviceLambda(
    address: String, btDevice: BluetoothDevice, device: BluetoothDevice2
) {
    delay(1200L)
    // The address leaves pendingConnects before any early return, so it is removed however this
    // call ends.
    pendingConnects.remove(address)
    val s = stateFlow.value
    if (!s.showScanPopup || s.isConnected || s.connectingDeviceAddress != null) return
    stateFlow.update { it.copy(connectingDeviceAddress = address) }
    setStatusMessage(context.getString(R.string.smart_recorder_connecting_bluetooth))

    if (deviceManager.isReady(btDevice)) {
        kotlinx.coroutines.delay(600L)
        // Another tap or a reset may change connectingDeviceAddress during the pause, and
        // connecting only while it still matches prevents a stale connect.
        if (stateFlow.value.connectingDeviceAddress != address) return
        launchConnect(device)
        return
    }

    if (btDevice.bondState != BluetoothDevice.BOND_BONDED) {
        bluetoothManager.createBond(btDevice)
    } else {
        deviceManager.onBonded(btDevice)
    }
    // Any earlier timeout job is cancelled so that only one check runs.
    connectJob?.cancel()
    connectJob = viewModelScope.launch { connectionTimeoutCheck(address) }
}
