/*
 * Parses the guardrail STS reply, {"code":0,"success":true,"message":…,"data":{…}}, into a
 * GuardrailAuthorization: the mode is data.review_mode, and a credential, when the reply has one,
 * is data.credential with access_key_id, access_key_secret, security_token, expiration (epoch
 * seconds), region, bucket, review_mode and session_id. Whether the mode and the credential go
 * together is StsCacheManager's check; anything that is not such a reply throws
 * INVALID_STS_RESPONSE.
 */
package com.google.android.gms.internal.mlkit_common

import com.renvavik.maiot_android.security.guardrail.GuardrailAuthorization
import com.renvavik.maiot_android.security.guardrail.GuardrailException
import com.renvavik.maiot_android.security.guardrail.ReviewMode
import com.renvavik.maiot_android.security.guardrail.StsCredential
import org.json.JSONObject

object yb {
    @JvmStatic
    @Throws(GuardrailException::class)
    fun a(payload: String): GuardrailAuthorization {
        try {
            val root = JSONObject(payload)
            if (root.optInt("code", -1) != 0 || !root.optBoolean("success", false)) {
                throw GuardrailException("INVALID_STS_RESPONSE")
            }
            val data = root.getJSONObject("data")
            val credential = data.optJSONObject("credential")?.let {
                StsCredential(
                    accessKeyId = it.getString("access_key_id"),
                    accessKeySecret = it.getString("access_key_secret"),
                    securityToken = it.getString("security_token"),
                    expiration = it.getLong("expiration"),
                    region = it.getString("region"),
                    bucket = it.getString("bucket"),
                    reviewMode = ReviewMode.valueOf(it.getString("review_mode")),
                    sessionId = it.getString("session_id")
                )
            }
            return GuardrailAuthorization(ReviewMode.valueOf(data.getString("review_mode")), credential)
        } catch (exception: GuardrailException) {
            throw exception
        } catch (exception: Exception) {
            // A non-JSON body, a missing key or an unknown mode name.
            throw GuardrailException("INVALID_STS_RESPONSE")
        }
    }
}
