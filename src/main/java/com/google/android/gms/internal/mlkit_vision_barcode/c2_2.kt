/*
 * Builds one CardPermission per array entry, in array order; absent fields take org.json defaults,
 * and absent daily_limits gives an empty map.
 */
package com.google.android.gms.internal.mlkit_vision_barcode

import app.model.CardPermission
import org.json.JSONArray

/** Parses a card's `permissions` array. */
object c2_2 {
    /**
     * getJSONObject throws on a non-object entry, and getInt throws on a limit that cannot be read
     * as an int.
     */
    fun a(array: JSONArray): List<CardPermission> = List(array.length()) { i ->
        val o = array.getJSONObject(i)
        CardPermission(
            level = o.optString("permission_level"),
            language = o.optString("language"),
            isMain = o.optBoolean("is_main"),
            daysRemaining = o.optInt("days_remaining"),
            isExpired = o.optBoolean("is_expired"),
            months = o.optInt("months"),
            dailyLimits = o.optJSONObject("daily_limits")?.let { l -> l.keys().asSequence().associateWith { l.getInt(it) } }
                ?: emptyMap(),
        )
    }
}
