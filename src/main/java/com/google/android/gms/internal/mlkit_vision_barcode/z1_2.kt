package com.google.android.gms.internal.mlkit_vision_barcode

import app.model.MgDiscoveryConfig
import app.model.MgDiscoveryProfile
import org.json.JSONObject

/**
 * Parses the automatic-onboarding discovery config
 * {enabled, profile {id, bluetooth_name, service_uuid, write_uuid, notify_uuid}}; bad JSON or a
 * missing field throws.
 */
object z1_2 {
    @JvmStatic
    fun a(json: String): MgDiscoveryConfig {
        val root = JSONObject(json)
        val profile = root.getJSONObject("profile")
        return MgDiscoveryConfig(
            enabled = root.getBoolean("enabled"),
            profile = MgDiscoveryProfile(
                id = profile.getString("id"),
                bluetoothName = profile.getString("bluetooth_name"),
                serviceUuid = profile.getString("service_uuid"),
                writeUuid = profile.getString("write_uuid"),
                notifyUuid = profile.getString("notify_uuid")
            )
        )
    }
}
