/*
 * One recognizer result as GuardrailSession takes it: a revision of the sentence at index in
 * session sessionId. A stable event is final and queued for review; an unstable one gets a partial
 * review. replacement marks an utterance that replaces the sentence and starts a new review trace.
 * previewText is the text shown while the sentence is unstable.
 */
package com.renvavik.maiot_android.security.guardrail

data class DecomposedSpeechEvent(
    val sessionId: String,
    val index: Int,
    val revision: Long,
    val text: String,
    val stable: Boolean,
    val replacement: Boolean,
    val startTime: Double,
    val endTime: Double,
    val previewText: String? = null
) { override fun toString() = "DecomposedSpeechEvent(index=$index, revision=$revision)" }
