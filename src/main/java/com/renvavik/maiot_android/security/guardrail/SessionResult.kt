package com.renvavik.maiot_android.security.guardrail

/** A finished live session: the reviewed full text, its sentence timeline (JSON array text), and whether any review failed. */
data class SessionResult(val fullText: String, val timeline: String, val hasReviewFailures: Boolean)
