/*
 * Holds one sentence of a recording session after review, with its timing, speaker, tags, state
 * and failure flag.
 */
package com.renvavik.maiot_android.security.guardrail

data class ReviewedSentence(
    val recordingSessionId: String,
    val index: Int,
    val revision: Long,
    val displayText: String,
    val state: SentenceState,
    val failed: Boolean,
    val startTime: Double,
    val endTime: Double,
    val isFinal: Boolean,
    val speaker: String?,
    /** The review request id of the decision behind the sentence, if any. */
    val requestId: String? = null,
    /** Set on delivery: the index was published before. */
    val isUpdate: Boolean = false,
    /** Still waiting for its review; cleared when a session ends before the review came. */
    val pending: Boolean = false,
    val tags: Set<Tag>
) { override fun toString() = "ReviewedSentence(index=$index, state=$state)" }
