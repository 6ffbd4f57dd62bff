package com.google.android.gms.internal.mlkit_common

import app.model.BindSource

/** Request helpers of the device calls. */
object xb {
    /**
     * The bind request's body entries: the machine code, platform and bind source always; sku,
     * onboarding version and protocol profile when the caller has them.
     */
    @JvmStatic
    fun a(machineCode: String, sku: String, bindSource: BindSource, onboardingVersion: Int?, protocolProfile: String): Map<String, Any?> =
        buildMap {
            put("machine_code", machineCode)
            put("platform", "android")
            put("bind_source", bindSource.wireValue())
            if (sku.isNotBlank()) put("sku", sku)
            if (onboardingVersion != null) put("onboarding_version", onboardingVersion)
            if (protocolProfile.isNotBlank()) put("protocol_profile", protocolProfile)
        }
}
