/*
 * Holds a session's whole reviewed text and whether any part failed.
 */
package com.renvavik.maiot_android.security.guardrail

data class ReviewedTranscript(
    val text: String,
    val sessionJson: String,
    val hasFailures: Boolean
) { override fun toString() = "ReviewedTranscript(hasFailures=$hasFailures)" }
