/*
 * Runs on screen entry for one sku: it starts preparing the selected device if needed, then hands
 * a permission step to the gate. Preparation is launched in the view model's scope and not
 * awaited, so the permission step is queued right after the launch, not after preparation
 * finishes.
 */
package com.renvavik.maiot_android.ui.screens.device

import androidx.lifecycle.viewModelScope
import com.renvavik.maiot_android.ui.components.BluetoothRequest
import com.renvavik.maiot_android.ui.viewmodel.device.MachineCodeViewModel
import com.renvavik.maiot_android.ui.viewmodel.device.PrepareSelectedDeviceLambda
import com.renvavik.maiot_android.utils.AppLogger
import kotlinx.coroutines.launch

class PrepareSelectedDeviceAction(
    private val sku: String,
    private val viewModel: MachineCodeViewModel,
    private val bluetoothOperationGate: BluetoothRequest
) {
    suspend fun invoke() {
        AppLogger.info("MachineCodeFlow", "screen_enter sku=" + sku + " action=prepare_and_check_permission")
        // A null selection never equals the non-null sku, so with nothing selected preparation
        // always starts.
        if (viewModel.state.value.selectedDevice?.sku == sku) {
            AppLogger.debug("MachineCodeFlow", "prepare_selected_device skip=already_selected sku=" + sku)
        } else {
            AppLogger.info("MachineCodeFlow", "prepare_selected_device start sku=" + sku)
            viewModel.viewModelScope.launch {
                PrepareSelectedDeviceLambda(viewModel, sku).invokeSuspend()
            }
        }
        // Queued on both branches, including when the device was already selected.
        val action2 = PermissionResultAction(sku, viewModel, 2)
        bluetoothOperationGate.launch { action2() }
    }
}
