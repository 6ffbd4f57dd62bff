/*
 * Holds a Bluetooth discovery outcome: candidate count, devices found and warnings.
 */
package com.renvavik.maiot_android.data.manager

data class MgDiscoveryResult(
    val candidateCount: Int,
    val devices: List<BluetoothCandidate>,
    val warnings: List<String>
)
