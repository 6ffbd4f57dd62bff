/*
 * Fills a lazy list with one row per device and, when asked, a trailing text item. Each row gets a
 * key taken from the device address and a null content type, and is drawn by one shared
 * DeviceItemContent that reads the same list by index.
 */
package com.renvavik.maiot_android.ui.components.bluetooth

import androidx.compose.foundation.lazy.LazyListScope

class DeviceLazyListContent(
    private val items: List<BluetoothDevice>,
    private val showFooter: Boolean,
    private val connectedDeviceAddress: String?,
    private val connectingDeviceAddress: String?,
    private val onDeviceClick: (BluetoothDevice) -> Unit,
    private val onConnectClick: (BluetoothDevice) -> Unit
) : (LazyListScope) -> Unit {
    override fun invoke(lazyListScope: LazyListScope) {
        val itemContent = DeviceItemContent(
            items,
            connectedDeviceAddress,
            connectingDeviceAddress,
            onDeviceClick,
            onConnectClick
        )
        // Addresses must be unique within items, because lazy list keys must not repeat.
        lazyListScope.items(
            count = items.size,
            key = DeviceKeyLambda({ device: BluetoothDevice -> device.address }, items),
            contentType = DeviceContentTypeLambda(items)
        ) { index ->
            itemContent.invoke(this, index)
        }
        // The footer item is added after all device rows, so it always sits last.
        if (showFooter) {
            lazyListScope.item(content = BluetoothComposables.LambdaTextSlot)
        }
    }
}
