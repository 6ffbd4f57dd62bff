/*
 * Maps one SKU config body to a DirectBurnSkuConfig with a nested DirectBurnBleConfig, using
 * org.json's throwing getters for every field except android_connection.
 */
package com.google.android.gms.internal.mlkit_common

import app.model.DirectBurnBleConfig
import app.model.DirectBurnSkuConfig
import org.json.JSONObject

/**
 * Parses a SKU config {name, image, connection_type, bluetooth_name, native_page {android},
 * ble_config {android_connection?, service_uuid, write_uuid, notify_uuid, protocol}}; bad JSON or a
 * missing field throws.
 */
object pf {
    @JvmStatic
    fun a(body: String): DirectBurnSkuConfig {
        val root = JSONObject(body)
        // Read before the constructor call, so a missing ble_config throws before any top-level
        // field is checked.
        val ble = root.getJSONObject("ble_config")
        // An absent android_connection gives an empty string from optString, which ifEmpty turns
        // into null.
        return DirectBurnSkuConfig(
            name = root.getString("name"),
            image = root.getString("image"),
            connectionType = root.getString("connection_type"),
            bluetoothName = root.getString("bluetooth_name"),
            nativePageAndroid = root.getJSONObject("native_page").getString("android"),
            bleConfig = DirectBurnBleConfig(
                androidConnection = ble.optString("android_connection").ifEmpty { null },
                serviceUuid = ble.getString("service_uuid"),
                writeUuid = ble.getString("write_uuid"),
                notifyUuid = ble.getString("notify_uuid"),
                protocol = ble.getString("protocol")
            )
        )
    }
}
