/*
 * Per-SKU settings: display fields, connection type, Bluetooth name, Android native page and a
 * required BLE config.
 */
package app.model

data class DirectBurnSkuConfig(
    val name: String,
    val image: String,
    val connectionType: String,
    val bluetoothName: String,
    val nativePageAndroid: String,
    val bleConfig: DirectBurnBleConfig
)
