/*
 * The guardrail connection as GuardrailStatus shows it: CONNECTING until the mode is known, then
 * DISABLED for OFF or READY otherwise; CONNECTED after a successful review, UNAVAILABLE after a
 * failed one.
 */
package com.renvavik.maiot_android.security.guardrail

enum class ConnectionState {
    CONNECTING,
    READY,
    CONNECTED,
    UNAVAILABLE,
    DISABLED
}
