/*
 * Calls toggle on the recorder listener when the device-files tab is showing, the device is
 * connected and ready, and no files are listed yet.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderListener
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderUiState

@Composable
internal fun RefreshDeviceFilesOnTab(
    tabDeviceFiles: Int,
    isConnected: Boolean,
    viewModel: RecorderListener,
    selectedTab: State<Int>,
    uiState: State<RecorderUiState>,
) {
    // fileList is not a key, so the list becoming empty on its own does not rerun this check.
    LaunchedEffect(selectedTab.value, isConnected, uiState.value.isReady) {
        if (selectedTab.value == tabDeviceFiles && isConnected && uiState.value.isReady && uiState.value.fileList.isEmpty()) {
            viewModel.toggle()
        }
    }
}
