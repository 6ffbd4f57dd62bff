/*
 * Maps each key of the models object to a ModelConfig; absent fields take org.json defaults (empty
 * string, 0, false).
 */
package com.google.android.gms.internal.mlkit_vision_barcode

import app.model.ModelConfig
import org.json.JSONObject

/** Parses the `models` node of an account sync: model code -> config. */
object a2_2 {
    /**
     * A key whose value is not an object makes getJSONObject throw.
     */
    fun a(models: JSONObject): Map<String, ModelConfig> = models.keys().asSequence().associateWith { code ->
        val m = models.getJSONObject(code)
        ModelConfig(
            modelCode = code,
            version = m.optString("version"),
            size = m.optLong("size"),
            md5 = m.optString("md5"),
            url = m.optString("url"),
            builtin = m.optBoolean("builtin"),
            memberOnly = m.optBoolean("member_only"),
        )
    }
}
