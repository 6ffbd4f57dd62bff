/*
 * Immutable snapshot of saved Bluetooth devices, the pending unbind confirmation and its target,
 * the current HUD dialog, and the diarization switch.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import com.renvavik.maiot_android.data.manager.SavedBluetoothDevice
import com.renvavik.maiot_android.ui.components.dialogs.DialogItemBase

data class ProductManageUiState(
    val deviceList: List<SavedBluetoothDevice>,
    val showUnbindConfirm: Boolean,
    val unbindTargetDevice: SavedBluetoothDevice?,
    val hudState: DialogItemBase?,
    val enableDiarization: Boolean
)
