/*
 * Renders one file entry of a lazy list through BleConnectionItem, combining the entry at the
 * given index with the shared download flag from uiState. A click starts a BLE file transfer for
 * that entry.
 */
package com.renvavik.maiot_android.ui.screens.profile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.renvavik.maiot_android.ui.viewmodel.products.ble.BleFileTransferViewModel
import com.renvavik.maiot_android.ui.viewmodel.products.ble.FileInfo
import com.renvavik.maiot_android.ui.viewmodel.products.ble.UiState

class BleProductItemContent(
    private val items: List<FileInfo>,
    private val viewModel: BleFileTransferViewModel,
    private val uiState: State<UiState>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item: FileInfo = items[index]
        // Reading value during composition makes this row recompose whenever uiState is replaced.
        val state: UiState = uiState.value
        BleConnectionItem(
            device = item,
            isDownloading = state.isDownloading,
            onClick = { viewModel.startBleFileTransfer(item) }
        )
    }
}
