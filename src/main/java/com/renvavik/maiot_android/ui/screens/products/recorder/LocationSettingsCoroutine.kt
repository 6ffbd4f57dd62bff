/*
 * Opens the system location settings screen once whenever the UI state asks for location to be
 * enabled, and does nothing when it does not ask.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder

import android.content.Intent
import androidx.compose.runtime.State
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderBluetoothViewModel
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderUiState2
import kotlinx.coroutines.flow.update
import ui.compose.host.ActivityLauncher

suspend fun enableLocationCoroutine(viewModel: RecorderBluetoothViewModel, enableLocationLauncher: ActivityLauncher, uiState: State<RecorderUiState2>) {
    if (uiState.value.needLocationEnable) {
        // The flag is cleared before launching, so a later call or recomposition cannot open the
        // screen twice. If launching throws, the view model rechecks location status instead.
        viewModel._uiState.update { it.copy(showLocationRequired = false) }
        try {
            enableLocationLauncher.launch(Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS))
        } catch (e: Exception) {
            viewModel.checkLocationEnabled()
        }
    }
}
