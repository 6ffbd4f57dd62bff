/*
 * Renders one scanned device as a full-width white card. The list entry at the index must be a
 * BluetoothDevice. Tapping the card runs a DeviceActionLambda built from the view model and that
 * device. The card content is delegated to DeviceCardContent, which receives the card's
 * ColumnScope.
 */
package com.renvavik.maiot_android.ui.screens.profile

import android.bluetooth.BluetoothDevice
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.renvavik.maiot_android.ui.screens.device.DeviceActionLambda
import com.renvavik.maiot_android.ui.viewmodel.products.ble.BleFileTransferViewModel

/** Item content for the list of scanned Bluetooth devices. */
class DeviceListItemContent(
    val items: List<Any>,
    val viewModel: BleFileTransferViewModel,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val device = items[index] as BluetoothDevice
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(0.dp, 4.dp)
                .clickable(onClick = remember(viewModel, device) { DeviceActionLambda(6, viewModel, device) }),
            colors = CardDefaults.cardColors(containerColor = Color.White),
        ) {
            // `this` is the Card's ColumnScope, passed to DeviceCardContent's invoke.
            DeviceCardContent(device, 0)(this)
        }
    }
}
