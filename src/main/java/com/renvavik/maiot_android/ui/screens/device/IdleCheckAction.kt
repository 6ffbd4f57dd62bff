/*
 * Queues a stage-checked search start on the gate, but only when the observed stage is IDLE.
 */
package com.renvavik.maiot_android.ui.screens.device

import androidx.compose.runtime.State
import com.renvavik.maiot_android.ui.components.BluetoothRequest
import com.renvavik.maiot_android.ui.viewmodel.device.AddDeviceUiState
import com.renvavik.maiot_android.ui.viewmodel.device.AddDeviceViewModel
import com.renvavik.maiot_android.ui.viewmodel.device.AddStatus

class IdleCheckAction(
    private val gate: BluetoothRequest,
    private val stateDelegate: State<AddDeviceUiState>,
    private val viewModel: AddDeviceViewModel
) {
    suspend fun invoke() {
        if (stateDelegate.value.deviceState.status == AddStatus.IDLE) {
            // Kind 2 makes the callback check IDLE again when it runs, because the stage may
            // change between this check and that moment.
            val action1 = ViewModelCallback(viewModel, 2)
            gate.launch(action1)
        }
    }
}
