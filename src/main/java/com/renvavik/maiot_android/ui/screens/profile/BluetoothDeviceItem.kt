/*
 * Shows one Bluetooth device as a tappable row: the name, or "Unnamed" when it is null, above the
 * address in smaller grey text. Tapping the row asks the view model to connect to that device.
 */
package com.renvavik.maiot_android.ui.screens.profile

import android.bluetooth.BluetoothDevice
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renvavik.maiot_android.ui.viewmodel.products.ble.BleTestViewModel

@Composable
private fun BluetoothDeviceItem(device: BluetoothDevice, viewModel: BleTestViewModel) {
  Column(
    modifier = Modifier
      .fillMaxWidth()
      .clickable { viewModel.connectToDevice(device) }
      .padding(12.dp)
  ) {
    Text(
      text = device.name ?: "Unnamed",
      fontSize = 14.sp,
      fontWeight = FontWeight.Bold
    )
    Text(
      text = device.address,
      fontSize = 10.sp,
      color = Color.Gray
    )
  }
  // The divider is outside the Column, so it is not part of the clickable area or its padding.
  Divider(
    thickness = 0.5.dp,
    color = Color.LightGray
  )
}

/** The BLE test's scanned-device rows (runtime.j2_2 kind 13) in the compiled item-content form. */
fun DeviceItemContent(devices: List<*>, viewModel: BleTestViewModel): @Composable androidx.compose.foundation.lazy.LazyItemScope.(Int) -> Unit =
    { BluetoothDeviceItem(devices[it] as BluetoothDevice, viewModel) }
