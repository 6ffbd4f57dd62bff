/*
 * Holds an optional recognition event, a done flag, and nextSize/nextReplacement defaulting to 0
 * and false.
 */
package com.renvavik.maiot_android.security.guardrail

data class Work(
    val event: SpeechRecognitionEvent?,
    val done: Boolean,
    val nextSize: Int = 0,
    val nextReplacement: Boolean = false
)
