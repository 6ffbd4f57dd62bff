/*
 * Renders one row of a lazy BLE file list. The file at the given index and the current downloading
 * flag from the shared UI state are passed to BleDeviceItem, together with a remembered action
 * callback.
 */
package com.renvavik.maiot_android.ui.screens.profile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.renvavik.maiot_android.ui.screens.device.DeviceActionLambda
import com.renvavik.maiot_android.ui.viewmodel.products.ble.BleFileInfo
import com.renvavik.maiot_android.ui.viewmodel.products.ble.BleTestUiState
import com.renvavik.maiot_android.ui.viewmodel.products.ble.BleTestViewModel

/** Item content for the BLE file list. */
internal class ProfileDeviceItemLambda(
    private val items: List<BleFileInfo>,
    private val viewModel: BleTestViewModel,
    private val uiState: State<BleTestUiState>
) {

    @Composable
    fun invoke(lazyItemScope: LazyItemScope, index: Int) {
        val file = items[index]
        // Reading the State value here means this row recomposes when the UI state changes.
        val isDownloading = uiState.value.isDownloading
        // Keying on the view model and the file keeps the same callback object until one of them
        // changes.
        val onDeviceAction = remember(viewModel, file) {
            DeviceActionLambda(4, viewModel, file)
        }
        BleDeviceItem(file, isDownloading, onDeviceAction)
    }
}
