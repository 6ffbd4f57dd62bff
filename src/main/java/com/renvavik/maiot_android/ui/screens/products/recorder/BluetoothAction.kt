package com.renvavik.maiot_android.ui.screens.products.recorder

import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderListener

/**
 * What a Bluetooth gate runs once its prerequisites hold (BluetoothStatusHandler): kind 1 after the
 * discovery gate, kind 2 after the existing-connection gate; either way the listener looks for its
 * recorder again and connects.
 */
class BluetoothAction(private val viewModel: RecorderListener, private val kind: Int) : () -> Unit {
    override fun invoke() = viewModel.onRefreshDevices()
}
