/*
 * Holds one recognizer result for a sentence index and revision, with partial, stable and final
 * flags.
 */
package com.renvavik.maiot_android.security.guardrail

data class SpeechRecognitionEvent(
    val recordingSessionId: String,
    val index: Int,
    val revision: Long,
    val text: String,
    val isPartial: Boolean,
    val isStable: Boolean,
    val startTime: Double,
    val endTime: Double,
    val isFinal: Boolean
) { override fun toString() = "SpeechRecognitionEvent(index=$index, revision=$revision)" }
