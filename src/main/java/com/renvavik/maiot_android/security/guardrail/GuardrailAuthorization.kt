/*
 * Pairs a review mode with optional credentials; toString omits the credential.
 */
package com.renvavik.maiot_android.security.guardrail

data class GuardrailAuthorization(
    val reviewMode: ReviewMode,
    val reviewDetail: StsCredential?
) {
    override fun toString(): String = "GuardrailAuthorization(mode=$reviewMode)"
}
