/*
 * Builds one-line debug records in which field keys must be on an allow list and values must match
 * a short character pattern. Raw text is never written; logTextDigest records only a code point
 * count and a SHA-256 hash.
 */
package com.renvavik.maiot_android.security.guardrail

import com.renvavik.maiot_android.utils.AppLogger
import java.security.MessageDigest

object GuardrailLog {
    /**
     * Logs only allow-listed field keys; values that are not short plain tokens
     * are written as "redacted".
     */
    fun logEvent(event: String, vararg fields: Pair<String, Any?>) {
        try {
            AppLogger.debug("Guardrail", formatEvent(event, *fields))
        } catch (exception: Exception) {
            // Logging failures are ignored.
        }
    }

    fun formatEvent(event: String, vararg fields: Pair<String, Any?>): String {
        // An event name that fails the pattern is logged as "invalid".
        val safeEvent = event.takeIf(SAFE_VALUE_PATTERN::matches) ?: "invalid"
        return buildString {
            append("event=").append(safeEvent)
            // Fields with unlisted keys are dropped entirely, key included, and the rest keep
            // their order.
            fields.filter { it.first in ALLOWED_FIELD_KEYS }.forEach { (key, value) ->
                val text = when (value) {
                    null -> "none"
                    is String, is Number, is Boolean -> value.toString()
                    else -> "redacted"
                }
                append(' ').append(key).append('=')
                // This catches spaces, empty strings and anything over 128 characters; for
                // example, "a b" becomes "redacted" but "-3" passes.
                append(if (text.matches(SAFE_VALUE_PATTERN)) text else "redacted")
            }
        }
    }

    fun logTextDigest(event: String, dataId: String, text: String) {
        try {
            logEvent(
                event,
                "data_id" to dataId,
                "chars" to text.codePointCount(0, text.length),
                "text_hash" to sha256Hex(text)
            )
        } catch (exception: Exception) {
            // Logging failures are ignored.
        }
    }

    /**
     * The result is 64 lowercase hex characters, which fits the value pattern.
     */
    fun sha256Hex(text: String): String =
        MessageDigest.getInstance("SHA-256")
            .digest(text.toByteArray())
            .joinToString("") { "%02x".format(it) }

    val ALLOWED_FIELD_KEYS = setOf(
        "text_hash", "final", "policy_version", "region", "endpoint", "service", "trace_id",
        "request_id", "session", "data_id", "index", "revision", "chars", "elapsed_ms", "http_status",
        "code", "suggestion", "labels", "state", "attempt", "done", "expires_at", "mode", "has_failures",
        "replacement", "timeout", "error_type"
    )

    val SAFE_VALUE_PATTERN = Regex("[A-Za-z0-9_.:/,=-]{1,128}")
}
