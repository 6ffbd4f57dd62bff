/* The state of a Bluetooth tool page whose list shows its log lines (StateUpdateLambda kind 12). */
package com.renvavik.maiot_android.ui.viewmodel.products.ble

data class BleListUiState(val logs: List<String> = emptyList())
