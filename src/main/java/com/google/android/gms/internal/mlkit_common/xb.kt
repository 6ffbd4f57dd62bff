package com.google.android.gms.internal.mlkit_common

import app.model.BindSource
import com.renvavik.maiot_android.data.remote.TextApiResponse

/** Request helpers of the device API: the bind body, and the reply of a config-text request. */
object xb {
    /** The bind request's body fields; onboarding_version, sku and protocol_profile only when given. */
    @JvmStatic
    fun a(machineCode: String, sku: String?, bindSource: BindSource, onboardingVersion: Int?, protocolProfile: String?): Map<String, Any?> =
        buildMap {
            put("machine_code", machineCode)
            if (sku != null) put("sku", sku)
            put("bind_source", bindSource.wireValue())
            if (onboardingVersion != null) put("onboarding_version", onboardingVersion)
            if (protocolProfile != null) put("protocol_profile", protocolProfile)
        }

    /** A 2xx reply carries the text; any other status fails with the path it failed on. */
    @JvmStatic
    fun b(statusCode: Int, path: String, body: String?): TextApiResponse =
        if (statusCode in 200..299 && body != null) TextApiResponse(body, 4, true, null)
        else TextApiResponse(null, 2, false, "配置加载失败（$path，HTTP $statusCode）")
}
