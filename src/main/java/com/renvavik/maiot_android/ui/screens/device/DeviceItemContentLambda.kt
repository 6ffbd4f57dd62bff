/*
 * Builds each lazy-list row by casting the item to DirectBurnDevice, which throws for any other
 * type, and passing it to DeviceHeaderCard.
 */
package com.renvavik.maiot_android.ui.screens.device

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.model.DirectBurnDevice

class DeviceItemContentLambda(
    private val items: List<*>,
    private val onDeviceSelected: (Any?) -> Any?,
) {
    // Lazy list row: shows the device card and reports the device when it is clicked.
    val content: @Composable LazyItemScope.(Int) -> Unit = { index ->
        val device = items[index] as DirectBurnDevice
        val onClick = remember(onDeviceSelected, device) {
            DeviceActionLambda(0, onDeviceSelected, device)
        }
        DeviceHeaderCard(device, onClick)
    }
}
