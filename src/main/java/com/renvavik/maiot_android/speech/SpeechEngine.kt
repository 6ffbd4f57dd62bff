/*
 * The speech engine as RecorderViewModel2 names it, handing on to SpeechEngineProvider (which warms
 * the models) and MgSpeechManager (a recognition session for a take); a session's listener is
 * MgSpeechManager's result callback and start begins recognition.
 */
package com.renvavik.maiot_android.speech

import android.content.Context

object SpeechEngine {
    fun prepare(context: Context, language: String, isMember: Boolean) = SpeechEngineProvider.preWarm(context, language, isMember)

    fun createSession(context: Context): MgSpeechManager = MgSpeechManager(context.applicationContext)
}

var MgSpeechManager.listener: ((String, Boolean, Boolean, Int, Double, Double, Boolean) -> Unit)?
    get() = onResult
    set(value) { onResult = value }

fun MgSpeechManager.start() = startRecognition()
