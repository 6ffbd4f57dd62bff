/*
 * Waits 30 seconds, then disconnects and posts a connect-failed error, but only if the given
 * address is still the one being connected.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import com.renvavik.maiot_android.R
import kotlinx.coroutines.delay

/**
 * 连接超时定时器（30s 后仍在连接该设备则断开并提示连接失败）
 */
internal suspend fun RecorderBluetoothViewModel.connectionTimeoutCheck(address: String) {
    delay(30_000)
    val state = _uiState.value
    if (state.connectingDeviceAddress == address) {
        disconnectDevice(address)
        postError(ResourceMsg(R.string.recorder_connect_failed))
    }
}
