/*
 * Reads the connected device name count from the current state snapshot.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

/**
 * 返回当前状态中的设备数量
 */
internal suspend fun RecorderViewModel.countDevices(): Int {
    val count = _stateFlow.value.connectedDeviceNames.size
    return count
}
