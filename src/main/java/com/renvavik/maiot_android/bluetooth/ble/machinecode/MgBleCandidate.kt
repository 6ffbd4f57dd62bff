/*
 * Pairs a device address with its signal strength from a scan.
 */
package com.renvavik.maiot_android.bluetooth.ble.machinecode

data class MgBleCandidate(
    val address: String,
    val rssi: Int
)
