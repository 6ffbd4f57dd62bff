package com.renvavik.maiot_android.data.manager

import android.util.Base64
import com.google.android.gms.internal.mlkit_common.wb_2
import org.json.JSONObject

/**
 * Reads claims from the stored access token (a JWT).
 */
object JWTManager {

    /** The token's `sub` claim (the account's phone), or null without a readable token. */
    fun getJWTSub(): String? {
        if (wb_2.b == null) {
            wb_2.b = wb_2.a?.getString("jwt_access_token", null)
        }
        val payload = wb_2.b?.split('.')?.getOrNull(1) ?: return null
        return try {
            val json = String(Base64.decode(payload, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP))
            JSONObject(json).optString("sub").ifEmpty { null }
        } catch (e: IllegalArgumentException) {
            null
        } catch (e: org.json.JSONException) {
            null
        }
    }
}
