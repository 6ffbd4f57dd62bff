/*
 * Suspending effect that turns the view model's requestEnableBluetooth flag into one system
 * Bluetooth-enable prompt through the given launcher. It acts only when the flag is set in the
 * current uiState and does nothing otherwise.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder

import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.State
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderBluetoothViewModel
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderUiState2
import kotlinx.coroutines.flow.update

internal class BluetoothEnableEffect(
    private val viewModel: RecorderBluetoothViewModel,
    private val enableBluetoothLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val uiState: State<RecorderUiState2>
) {
    suspend operator fun invoke() {
        if (uiState.value.requestEnableBluetooth) {
            // Consume the request before asking the system to enable Bluetooth
            viewModel.mutableUiState.update { it.copy(requestEnableBluetooth = false) }
            try {
                enableBluetoothLauncher.launch(Intent("android.bluetooth.adapter.action.REQUEST_ENABLE"))
            } catch (e: Exception) {
                // If launch throws, the view model is told the enable attempt failed by passing
                // false to onBluetoothEnableResult.
                viewModel.onBluetoothEnableResult(false)
            }
        }
    }
}
