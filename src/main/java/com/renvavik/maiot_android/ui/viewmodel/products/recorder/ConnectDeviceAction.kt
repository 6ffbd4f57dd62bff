/*
 * Finishes a successful connection: waits 1.5 s if a scan was running, marks the device connected,
 * cancels the connect job, binds the device to the active card's machine code, reports success,
 * stops scanning, and emits a navigation event with pendingAddress.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import com.renvavik.maiot_android.R
import com.renvavik.maiot_android.data.manager.SavedDeviceManager
import com.renvavik.maiot_android.ui.components.MessageLevel
import com.renvavik.maiot_android.ui.components.bluetooth.BluetoothDevice2
import com.renvavik.maiot_android.utils.AppLogger
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

/**
 * 设备连接成功后的处理：更新连接状态、保存设备绑定，
 * 提示连接成功后停止扫描并跳转。
 */
class ConnectDeviceAction(
    private val viewModel: RecorderBluetoothViewModel,
    private val device: BluetoothDevice2,
) {
    suspend operator fun invoke() {
        if (!viewModel.scanning) {
            // 已配对的日常回连设备，直接继续
            AppLogger.debug("CommonViewModel", "已配对设备日常回连，直接秒连跳转")
        } else {
            // 刚配对的设备，额外等待 1.5 秒
            AppLogger.debug("CommonViewModel", "设备是刚配对的，额外延迟 1.5 秒缓冲以稳定通道")
            delay(1500L)
            viewModel.scanning = false
        }

        // update applies the change to the latest state, so fields changed elsewhere in the
        // meantime are kept, and the connecting address is cleared in the same step.
        viewModel.stateFlow.update { latestState ->
            latestState.copy(
                connectingDeviceAddress = null,
                connectedDeviceAddress = device.address,
                isConnected = true,
                connectedDevice = device,
                isLoading = false
            )
        }

        // 取消连接任务
        viewModel.connectJob?.cancel()

        // A null card or machine code becomes an empty string, and a blank code skips binding, so
        // the device is not saved.
        val activeMachineCode = viewModel.stateFlow.value.card?.machineCode ?: ""
        if (activeMachineCode.isNotBlank()) {
            SavedDeviceManager.bindDevice(device.address, device.name, activeMachineCode)
        }

        // 提示连接成功
        viewModel.eventFlow.emit(LevelMessageEvent(
            ResourceMsg(R.string.recorder_connect_success),
            MessageLevel.SUCCESS
        ))
        delay(600)

        viewModel.stopScan()
        // 通知页面跳转
        viewModel.eventFlow.emit(NavigateToSmartRecorder(viewModel.pendingAddress))
    }
}
