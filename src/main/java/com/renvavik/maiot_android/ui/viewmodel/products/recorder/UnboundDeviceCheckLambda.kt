/*
 * After a pause, starts pairing with a newly found unbound device, unless a pairing attempt was
 * already made or the connection state is nonzero.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import android.bluetooth.BluetoothDevice
import kotlinx.coroutines.delay
// These pieces run on the RCSP view model; RecorderViewModel2.kt is the first commit's other form of it
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderViewModel as RecorderViewModel2

internal class UnboundDeviceCheckLambda(
    private val viewModel: RecorderViewModel2,
    private val name: String,
    private val device: BluetoothDevice
) {

    suspend operator fun invoke() {
        delay(1500)
        // 尚未发起过配对且连接状态为 0 时，直接向该设备发起配对
        if (!viewModel.bondingRecord && viewModel.mutableState.value.connectionState == 0) {
            // Set before connectSpp so any later invocation skips pairing.
            viewModel.bondingRecord = true
            viewModel.appendLog("发现未绑定的新目标设备: $name（${device.address}），取消卡片，直接发起底层配对请求！")
            viewModel.connectSpp(device)
        }
    }
}
