/*
 * How the live speech manager meets GuardrailSession: its events, listeners, start and finish in
 * the forms MgSpeechManager and SpeechEventHandler call, handed on to the session's own members.
 */
package com.renvavik.maiot_android.speech

import com.google.android.gms.common.api.d_2
import com.renvavik.maiot_android.data.manager.RecordingManager
import com.renvavik.maiot_android.security.guardrail.Accepted
import com.renvavik.maiot_android.security.guardrail.GuardrailClient
import com.renvavik.maiot_android.security.guardrail.ReviewedTranscript
import store.ReviewedSentenceStore
import com.renvavik.maiot_android.security.guardrail.DecomposedSpeechEvent
import com.renvavik.maiot_android.security.guardrail.GuardrailCoordinator
import com.renvavik.maiot_android.security.guardrail.GuardrailLog
import com.renvavik.maiot_android.security.guardrail.GuardrailSession
import com.renvavik.maiot_android.security.guardrail.ReviewMode
import com.renvavik.maiot_android.security.guardrail.ReviewedSentence
import com.renvavik.maiot_android.security.guardrail.SessionResult
import com.renvavik.maiot_android.security.guardrail.SpeechEvent
import com.renvavik.maiot_android.security.guardrail.SpeechRecognitionEvent

typealias PunctuationRules = LanguageRules
typealias ErrorNotifier = RecorderErrorReport
typealias SpeechManagerErrorRunnable = RecorderErrorReport
typealias SpeechManagerRunnable = RecorderStartTask

internal fun GuardrailSession.startSession(recordingSessionId: String, mode: ReviewMode) = startSession(recordingSessionId)

internal fun GuardrailSession.onEvent(event: SpeechEvent) = onEvent(
    DecomposedSpeechEvent(event.recordingSessionId, event.index, event.revision, event.text, event.isFinal,
        event.isReplacement, event.startTime, event.endTime)
)

internal suspend fun GuardrailSession.finish(): SessionResult =
    finishSession().let { SessionResult(it.text, it.sessionJson, it.hasFailures) }

/** Unreviewed text as it comes in (partials and finals before review). */
internal var GuardrailSession.partialListener: ((Any?) -> Unit)?
    get() = null
    set(listener) {
        updateCallback = listener?.let { l ->
            { e: DecomposedSpeechEvent ->
                l(SpeechRecognitionEvent(e.sessionId, e.index, e.revision, e.text, e.stable, e.replacement, e.startTime, e.endTime, false))
            }
        }
    }

/** Reviewed sentences; the sentence and result listeners are one callback of the session. */
internal var GuardrailSession.sentenceListener: ((Any?) -> Unit)?
    get() = null
    set(listener) {
        onResult = listener
    }

internal var GuardrailSession.resultListener: ((Any?) -> Unit)?
    get() = null
    set(listener) {
        onResult = listener
    }

internal val ReviewedSentence.sessionId: String get() = recordingSessionId
internal val ReviewedSentence.isRegenerating: Boolean get() = isUpdate
internal val ReviewedSentence.duration: Boolean get() = isFinal

internal val Accepted.sourceText: String get() = source
internal val Accepted.reviewedText: String get() = display

internal fun GuardrailLog.event(event: String, vararg fields: Pair<String, Any?>) = logEvent(event, *fields)
internal fun GuardrailLog.textDigest(event: String, dataId: String, text: String) = logTextDigest(event, dataId, text)

/** A blocked sentence is shown masked; the status records that part of the transcript failed review. */
internal fun GuardrailCoordinator.handleBlockedSentence() = recordFailure()

/**
 * Hands a guardrail callback to the UI: a reviewed final becomes the segment's accepted text
 * (shown as a final replacement), an unreviewed one is split into reviewed and pending text.
 */
fun MgSpeechManager.publish(event: SpeechRecognitionEvent, reviewed: Boolean) {
    if (event.recordingSessionId != sessionId) return
    val speechEvent = SpeechEvent(event.recordingSessionId, event.index, event.revision, event.text, event.isPartial,
        event.isStable, event.startTime, event.endTime, false)
    if (reviewed) {
        synchronized(sessionLock) {
            ruleStore.a[event.index] = Accepted(segmentTexts[event.index] ?: event.text, event.text)
            replacedIndices.add(event.index)
        }
        notifyUi(speechEvent, isFinal = true, isReplacement = true)
    } else {
        applyGuardrail(speechEvent)
    }
}

/** A recognised sentence of the offline transcription, by the names that task passes. */
fun SpeechRecognitionEvent(
    sessionId: String, sentenceIndex: Int, revision: Long, text: String, isFinal: Boolean, isEndpoint: Boolean,
    startMs: Double, endMs: Double, isOfflineAsr: Boolean,
): SpeechRecognitionEvent = SpeechRecognitionEvent(sessionId, sentenceIndex, revision, text, isFinal, isEndpoint, startMs, endMs, isOfflineAsr)

/** The offline transcription's session: reviews with the mode the coordinator resolves. */
internal fun GuardrailSession(client: GuardrailClient, factory: d_2, store: ReviewedSentenceStore, block: GuardrailResumeLambda) =
    GuardrailSession(client, factory, store) { block() as ReviewMode }

/** Positions as the offline task fills them: the fifth is the final flag, the sixth an endpoint/replacement. */
internal fun GuardrailSession.onEvent(event: SpeechRecognitionEvent) = onEvent(
    DecomposedSpeechEvent(event.recordingSessionId, event.index, event.revision, event.text, event.isPartial,
        event.isStable, event.startTime, event.endTime)
)

internal suspend fun GuardrailSession.awaitSentenceReview(index: Int) = waitForResult(index)
internal fun GuardrailSession.currentTranscript(): ReviewedTranscript = takeSnapshot()
internal fun ReviewedTranscript.isFlagged(): Boolean = hasFailures
val MgSpeechManager.isOfflineEnabled: Boolean get() = offlineEnabled
val RecordingManager.initialized: Boolean get() = isInitialized

/** Saves a transcription's progress (text so far and its sentence JSON) on the recording. */
suspend fun RecordingController.updatePartialTranscript(detailId: String, text: String, sessionJson: String) =
    refreshRecordingFull(detailId, text, sessionJson)
