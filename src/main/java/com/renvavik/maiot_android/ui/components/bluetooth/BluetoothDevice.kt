/*
 * Holds one device's address, display name and bound flag, compared by value.
 */
package com.renvavik.maiot_android.ui.components.bluetooth

data class BluetoothDevice(
    val address: String,
    val name: String,
    val isBound: Boolean
)
