/*
 * Holds temporary access keys with their expiry, storage region and bucket, review mode and
 * session id.
 */
package com.renvavik.maiot_android.security.guardrail

data class StsCredential(
    val accessKeyId: String,
    val accessKeySecret: String,
    val securityToken: String,
    val expiration: Long,
    val region: String,
    val bucket: String,
    val reviewMode: ReviewMode,
    val sessionId: String
) {
    /**
     * Keeps the secret and token out of string output.
     */
    override fun toString(): String = "StsCredential[REDACTED]"
}
