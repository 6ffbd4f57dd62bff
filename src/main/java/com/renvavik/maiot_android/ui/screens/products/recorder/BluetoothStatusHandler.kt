/*
 * Turns the pending Bluetooth operation request in the recorder UI state into a gated task. Each
 * request first cancels the view model's current work and then hands a BluetoothAction to the gate
 * for that request kind, so a scan and a connect go through separate gates.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder

import androidx.compose.runtime.State
import com.renvavik.maiot_android.ui.components.TaskHolder
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderListener
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderUiState
import com.renvavik.maiot_android.utils.BluetoothOperation

internal suspend fun handleBluetoothStatus(
    viewModel: RecorderListener,
    bluetoothDiscoveryGate: TaskHolder,
    bluetoothExistingConnectionGate: TaskHolder,
    uiState: State<RecorderUiState>
) {
    when (uiState.value.bluetoothOperationRequest) {
        BluetoothOperation.DISCOVERY_AND_CONNECT -> {
            viewModel.onCancel()
            bluetoothDiscoveryGate.task(BluetoothAction(viewModel, 1))
        }
        BluetoothOperation.CONNECT_ONLY -> {
            viewModel.onCancel()
            bluetoothExistingConnectionGate.task(BluetoothAction(viewModel, 2))
        }
        // With no pending request, nothing is cancelled or queued.
        null -> {

        }
    }
}
