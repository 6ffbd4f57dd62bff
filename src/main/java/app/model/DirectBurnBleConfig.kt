/*
 * Holds the BLE service, write and notify UUIDs and the protocol; the Android connection value may
 * be null.
 */
package app.model

data class DirectBurnBleConfig(
    val androidConnection: String?,
    val serviceUuid: String,
    val writeUuid: String,
    val notifyUuid: String,
    val protocol: String
)
