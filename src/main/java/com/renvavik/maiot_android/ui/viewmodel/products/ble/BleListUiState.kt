// The log list's state of a BLE test page, as StateUpdateLambda (kind 12) reads it: the lines shown.
package com.renvavik.maiot_android.ui.viewmodel.products.ble

data class BleListUiState(val logs: List<String> = emptyList())
