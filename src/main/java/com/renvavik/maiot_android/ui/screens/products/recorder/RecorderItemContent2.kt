/*
 * Renders the saved Bluetooth device at a lazy-list index as a SavedDeviceItem whose callback asks
 * the view model to connect to that device.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.renvavik.maiot_android.data.manager.SavedBluetoothDevice
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.JlRecorderListViewModel
import devices.SavedDeviceItem

public class RecorderItemContent2(

    private val `$devices`: List<SavedBluetoothDevice>,

    private val `$viewModel`: JlRecorderListViewModel) {
  @Composable
  public operator fun invoke(
    `$this$items`: LazyItemScope,
    index: Int,
  ) {
    val device = `$devices`[index]
    // The callback is remembered with the view model and device as keys, so recomposition reuses
    // one lambda until either changes.
    SavedDeviceItem(
      device,
      remember(`$viewModel`, device) {
        {
          `$viewModel`.connectDevice(device)
        }
      },null)
  }
}
