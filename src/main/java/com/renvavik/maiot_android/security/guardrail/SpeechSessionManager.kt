/*
 * The speech session manager that GuardrailSession replaced: one live session at a time, its work
 * items (Work) drained in order until the last one completes the session's job, and a sentence
 * store polled while a sentence is under review. Its compiled pieces (PrepareSessionCoroutine,
 * ProcessSessionCoroutine, ReviewPollLambda) are all that is left of it; GuardrailSession holds
 * the same steps inline on its RecordingSession and ReviewRequest queue. Nothing makes one, so
 * its mode lookup and its step for one event are left to a subclass; only the members the pieces
 * call are here.
 */
package com.renvavik.maiot_android.security.guardrail

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ReceiveChannel
import store.ReviewedSentenceStore

abstract class SpeechSessionManager(val sentenceStore: ReviewedSentenceStore) {
    /** One live session: its scope, its work items in order, and the job completed once the last one is done. */
    class SpeechSession(
        val sessionId: String,
        val scope: CoroutineScope,
        val channel: ReceiveChannel<Work>,
        val parentJob: CompletableDeferred<Unit>,
    )

    /** A plain monitor guarding session, as GuardrailSession's lock does. */
    val lock = Any()

    /** The current session; a piece's result counts only while its session is still this one. */
    var session: SpeechSession? = null

    abstract suspend fun resolveSession(session: SpeechSession): ReviewMode

    abstract suspend fun runSession(session: SpeechSession, event: SpeechRecognitionEvent, work: Work)
}

/** ReviewPollLambda's name for the store's lookup by index. */
fun ReviewedSentenceStore.getSentence(index: Int) = get(index)
