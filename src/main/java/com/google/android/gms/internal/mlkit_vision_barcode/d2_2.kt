/*
 * Reads the update object into UpdateInfo, treating a missing or non-positive version_code as no
 * update.
 */
package com.google.android.gms.internal.mlkit_vision_barcode

import app.model.UpdateInfo
import org.json.JSONObject

/** Parses the `update` node of an account sync; null when absent or without a version. */
object d2_2 {
    fun a(update: JSONObject?): UpdateInfo? {
        if (update == null) return null
        val versionCode = update.optInt("version_code")
        // optInt gives 0 for an absent or non-numeric version_code, so an object holding only
        // version_name returns null.
        if (versionCode <= 0) return null
        return UpdateInfo(
            versionCode = versionCode,
            versionName = update.optString("version_name"),
            downloadUrl = update.optString("download_url"),
            expectedMd5 = update.optString("md5"),
            fileSize = update.optLong("file_size"),
            releaseNotes = update.optString("release_notes"),
            forceUpdate = update.optBoolean("force_update"),
        )
    }
}
