/*
 * A snapshot of the status: mode is null until loaded, and the connection starts as CONNECTING.
 */
package com.renvavik.maiot_android.security.guardrail

data class GuardrailStatus(
    val mode: ReviewMode? = null,
    val connection: ConnectionState = ConnectionState.CONNECTING,
    val partialFailure: Boolean = false
)
