/*
 * When the UI state says Bluetooth must be enabled (the RCSP page's needBluetoothEnable, the BLE
 * page's requestEnableBluetooth), resets the view model and then launches the system
 * enable-Bluetooth request through the given launcher.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.State
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderListener
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderUiState

internal suspend fun requestBluetoothEnable(
    viewModel: RecorderListener,
    enableBluetoothLauncher: ActivityResultLauncher<Intent>,
    uiState: State<RecorderUiState>
) {
    if (uiState.value.needBluetoothEnable || uiState.value.requestEnableBluetooth) {
        viewModel.onReset()
        try {
            enableBluetoothLauncher.launch(Intent(android.bluetooth.BluetoothAdapter.ACTION_REQUEST_ENABLE))
        } catch (e: Exception) {
            viewModel.onSpeakingChanged(false)
        }
    }
}
