/*
 * Renders a white sheet, 60% of the available height with rounded top corners, that always starts
 * with a scan footer and then shows one of three bodies chosen from the scanning flag and the
 * device list. All state and callbacks are captured by the constructor, so each call to invoke is
 * a plain render of those values, and callers must build a new instance to show new data.
 */
package com.renvavik.maiot_android.ui.components.bluetooth

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

class DeviceListAnimatedContent(
    private val onScan: () -> Unit,
    private val showEmptyState: Boolean,
    private val devices: List<BluetoothDevice>,
    private val onEmptyAction: () -> Unit,
    private val connectedDeviceAddress: String?,
    private val connectingDeviceAddress: String?,
    private val onDeviceClick: (BluetoothDevice) -> Unit,
    private val onConnectClick: (BluetoothDevice) -> Unit
) {
    @Composable
    fun invoke(scope: AnimatedVisibilityScope) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.6f)
                .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
                .background(Color.White)
                // Absorbs taps on the sheet without showing an indication
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) {}
        ) {
            Column(modifier = Modifier.fillMaxSize()) {
                // The footer comes first in the column, so it stays above whichever body follows.
                ScanFooter(onScan = onScan)
                // The order of the checks matters: a running scan with no devices shows the scan
                // content, but once devices exist the list wins even mid-scan. For example,
                // showEmptyState=true with an empty list gives BluetoothScanContent, false with an
                // empty list gives EmptyDeviceState, and either flag with one device gives
                // DeviceList.
                if (showEmptyState && devices.isEmpty()) {
                    BluetoothScanContent()
                } else if (devices.isEmpty()) {
                    EmptyDeviceState(onAction = onEmptyAction)
                } else {
                    // showEmptyState is passed on as isScanning, so the list still knows a scan is
                    // running.
                    DeviceList(
                        devices = devices,
                        isScanning = showEmptyState,
                        connectedDeviceAddress = connectedDeviceAddress,
                        connectingDeviceAddress = connectingDeviceAddress,
                        onDeviceClick = onDeviceClick,
                        onConnectClick = onConnectClick
                    )
                }
            }
        }
    }
}
