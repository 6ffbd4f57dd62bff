/*
 * Mirrors the UI state's showBluetoothSettingsDialog flag (the BLE page's showBluetoothGuideDialog)
 * into the shared confirm-dialog slot.
 * When the flag turns true, the slot gets a single-button dialog. Its confirm action opens
 * Bluetooth settings through the listener, and its cancel action refreshes devices. When the flag
 * turns false, the slot is cleared only if it still holds this dialog.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.renvavik.maiot_android.R
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderListener
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderUiState

@Composable
internal fun BluetoothEnableFailedEffect(
    context: Context,
    uiState: State<RecorderUiState>,
    viewModel: RecorderListener,
    confirmDialogConfig: MutableState<ConfirmDialogConfig?>,
) {
    // Keyed on the flag, so the block re-runs only when the flag changes, not on other state
    // updates.
    LaunchedEffect(uiState.value.showBluetoothSettingsDialog || uiState.value.showBluetoothGuideDialog) {
        if (uiState.value.showBluetoothSettingsDialog || uiState.value.showBluetoothGuideDialog) {
            val bluetoothFailedTitle = context.getString(R.string.bluetooth_enable_failed_title)
            val bluetoothFailedMessage = context.getString(R.string.bluetooth_enable_failed_message)
            val cancel = context.getString(R.string.common_cancel)
            val goSettings = context.getString(R.string.bluetooth_go_settings)
            confirmDialogConfig.value = ConfirmDialogConfig(
                title = bluetoothFailedTitle,
                message = bluetoothFailedMessage,
                cancelText = cancel,
                confirmText = goSettings,
                singleButton = true,
                onConfirm = { viewModel.onOpenBluetoothSettings(context) },
                onCancel = { viewModel.onRefreshDevices() },
            )
        } else if (confirmDialogConfig.value?.title == context.getString(R.string.bluetooth_enable_failed_title)) {
            // The dialog is recognised by comparing its localized title, so a different dialog in
            // the slot is left untouched.
            confirmDialogConfig.value = null
        }
    }
}
