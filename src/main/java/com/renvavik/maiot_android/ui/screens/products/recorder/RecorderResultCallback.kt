/*
 * Passes one result value to RecorderBluetoothViewModel based on kind: kinds 0 and 1 connect to
 * the value as a BluetoothDevice2, kind 2 reads it as an ActivityResult, and any other kind
 * ignores it and checks location.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder

import android.app.Activity
import androidx.activity.result.ActivityResult
import com.renvavik.maiot_android.ui.components.bluetooth.BluetoothDevice2
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderBluetoothViewModel

class RecorderResultCallback(
    private val viewModel: RecorderBluetoothViewModel,
    private val kind: Int
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> viewModel.connectDevice(value as BluetoothDevice2)
            1 -> viewModel.connectDevice(value as BluetoothDevice2)
            // Scanning is switched on only for RESULT_OK; any other result code switches it off.
            2 -> viewModel.setScanEnabled((value as ActivityResult).resultCode == Activity.RESULT_OK)
            else -> viewModel.checkLocationEnabled()
        }
    }
}
