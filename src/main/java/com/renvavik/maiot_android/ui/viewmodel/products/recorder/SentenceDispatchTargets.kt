/*
 * Where ResultDispatcher hands a transcription result for each recorder page: the BLE recorder's
 * SentenceUpdateJob, and for the RCSP and smart recorder pages the result callback their own
 * recogniser holds.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import com.renvavik.maiot_android.speech.SpeechEngineProvider

suspend fun BleRecorderViewModel.BleRecorderSentenceUpdateJob(isFinal: Boolean, sentenceIndex: Int, text: String) =
    SentenceUpdateJob(isFinal, this, sentenceIndex, text).run()

fun RecorderViewModel.RecorderSentenceUpdateJob(isFinal: Boolean, sentenceIndex: Int, text: String, start: Double, end: Double, glued: Boolean) {
    speechRecognizer?.onResult?.invoke(text, isFinal, false, sentenceIndex, start, end, glued)
}

fun SmartRecorderViewModel.SentenceUpdateTask(text: String, isFinal: Boolean, replacement: Boolean, sentenceIndex: Int, start: Double, end: Double, glued: Boolean) {
    SpeechEngineProvider.getManager(getApplication()).onResult?.invoke(text, isFinal, replacement, sentenceIndex, start, end, glued)
}
