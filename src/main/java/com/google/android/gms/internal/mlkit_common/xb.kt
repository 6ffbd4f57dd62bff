package com.google.android.gms.internal.mlkit_common

import app.model.BindSource
import com.renvavik.maiot_android.data.remote.TextApiResponse

/** Request helpers of the device API: the bind body, and the reply of a config-text request. */
object xb {
    /**
     * The bind request's body entries: the machine code, platform and bind source always; sku,
     * onboarding version and protocol profile when the caller has them.
     */
    @JvmStatic
    fun a(machineCode: String, sku: String?, bindSource: BindSource, onboardingVersion: Int?, protocolProfile: String?): Map<String, Any?> =
        buildMap {
            put("machine_code", machineCode)
            put("platform", "android")
            put("bind_source", bindSource.wireValue())
            if (!sku.isNullOrBlank()) put("sku", sku)
            if (onboardingVersion != null) put("onboarding_version", onboardingVersion)
            if (!protocolProfile.isNullOrBlank()) put("protocol_profile", protocolProfile)
        }

    /** A 2xx reply carries the text; any other status fails with the path it failed on. */
    @JvmStatic
    fun b(statusCode: Int, path: String, body: String?): TextApiResponse =
        if (statusCode in 200..299 && body != null) TextApiResponse(body, 4, true, null)
        else TextApiResponse(null, 2, false, "配置加载失败（$path，HTTP $statusCode）")
}
