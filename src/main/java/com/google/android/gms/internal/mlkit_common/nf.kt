package com.google.android.gms.internal.mlkit_common

import app.model.DeviceCatalog
import app.model.DirectBurnDevice
import org.json.JSONObject

/** Parses the direct-burn device catalog {version, devices: [{name, image, sku}]}; bad JSON or a missing field throws. */
object nf {
    @JvmStatic
    fun a(body: String): DeviceCatalog {
        val root = JSONObject(body)
        val list = root.getJSONArray("devices")
        val devices = (0 until list.length()).map {
            val d = list.getJSONObject(it)
            DirectBurnDevice(d.getString("name"), d.getString("image"), d.getString("sku"))
        }
        return DeviceCatalog(root.getInt("version"), devices)
    }
}
