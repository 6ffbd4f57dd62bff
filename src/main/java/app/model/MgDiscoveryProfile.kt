/*
 * Pairs a profile id and Bluetooth name with the service, write and notify UUIDs.
 */
package app.model

data class MgDiscoveryProfile(
    val id: String,
    val bluetoothName: String,
    val serviceUuid: String,
    val writeUuid: String,
    val notifyUuid: String
)
