/*
 * Draws the device at a given index, derives its connection flags from the two captured addresses,
 * and binds both click callbacks to that device.
 */
package com.renvavik.maiot_android.ui.components.bluetooth

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class DeviceItemContent(
    private val items: List<BluetoothDevice>,
    private val connectedDeviceAddress: String?,
    private val connectingDeviceAddress: String?,
    private val onDeviceClick: (BluetoothDevice) -> Unit,
    private val onConnectClick: (BluetoothDevice) -> Unit
) {
    @Composable
    fun invoke(lazyItemScope: LazyItemScope, index: Int) {
        val item = items[index]
        // A null connectedDeviceAddress never equals a real address, so no row counts as
        // connected.
        val isConnected = item.address == connectedDeviceAddress
        val isConnecting = item.address == connectingDeviceAddress
        // Marks every other row while a connect is in progress. For example, while connecting "B",
        // row "A" gets isConnectingOther=true and row "B" gets isConnecting=true; when nothing is
        // connecting, every row gets false.
        val isConnectingOther =
            connectingDeviceAddress != null && item.address != connectingDeviceAddress
        DeviceItem(
            device = item,
            isConnected = isConnected,
            isConnecting = isConnecting,
            isConnectingOther = isConnectingOther,
            onDeviceClick = { onDeviceClick(item) },
            onConnectClick = { onConnectClick(item) }
        )
    }
}
