/*
 * Where a reviewed sentence stands. REVIEWING sentences show a placeholder and are not published to
 * the UI; BLOCKED is handed to the coordinator (SpeechEventHandler tells them by ordinal 1 and 5).
 */
package com.renvavik.maiot_android.security.guardrail

enum class SentenceState {
    UNREVIEWED,
    REVIEWING,
    ACCEPTED,
    REPLACED,
    FAILED,
    BLOCKED
}
