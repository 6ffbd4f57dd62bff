package com.renvavik.maiot_android.security.guardrail

/**
 * One recognition result of a live session as the speech manager emits it: a segment's text at a
 * revision, partial or final, and whether it replaces the segment's earlier text (offline pass).
 */
data class SpeechEvent(
    val recordingSessionId: String,
    val index: Int,
    val revision: Long,
    val text: String,
    val isFinal: Boolean,
    val isReplacement: Boolean,
    val startTime: Double,
    val endTime: Double,
    val isContinuation: Boolean,
)
