package com.renvavik.maiot_android.data.manager

/** A saved Bluetooth device with the machine codes bound to it. */
typealias ScannedDevice = SavedBluetoothDevice
