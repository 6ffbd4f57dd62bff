/*
 * Renders one Bluetooth device from a list as a full-width card showing its address, for use as
 * the per-index content lambda of a lazy list. Tapping the card passes that device to
 * BleDeviceViewModel.initDevice.
 */
package com.renvavik.maiot_android.ui.screens.profile

import android.bluetooth.BluetoothDevice
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.f
import androidx.compose.ui.unit.dp
import com.renvavik.maiot_android.ui.viewmodel.products.ble.BleDeviceViewModel

class BluetoothDeviceItemContent2(
    private val items: List<BluetoothDevice>,
    private val viewModel: BleDeviceViewModel
) {
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, since List.get throws otherwise, so the lazy list's
        // count must not exceed items.size.
        val item: BluetoothDevice = items[index]
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 4.dp)
                .clickable { viewModel.initDevice(item) },
            colors = CardDefaults.cardColors(containerColor = Color.f)
        ) {
            Text(text = item.address)
        }
    }
}
