package com.renvavik.maiot_android.ui.components.bluetooth

/** The name the recorder view model gives the scan list's row model, beside android.bluetooth's. */
typealias BluetoothDevice2 = BluetoothDevice
