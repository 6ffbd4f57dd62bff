/*
 * GuardrailSession's name for the state of one recording session, SpeechSession.
 */
package com.renvavik.maiot_android.security.guardrail

typealias RecordingSession = SpeechSession
