/*
 * One item of a recording session's queue: a stable event to review, or (event null, flush true)
 * the marker that everything queued before it is done. closeTrace ends the review trace after the
 * event's last chunk.
 */
package com.renvavik.maiot_android.security.guardrail

data class ReviewRequest(
    val event: DecomposedSpeechEvent?,
    val flush: Boolean,
    val closeTrace: Boolean = false
)
