/*
 * The names GuardrailSession's compiled pieces (SessionPreviewPublisher, AwaitSessionLambda) read
 * it by, for what it holds inline: reviewText is translateText, onResult the result listener, and a
 * session's done is its parentJob. The preview publisher takes the speech manager's SpeechEvent,
 * which the session reviews as a DecomposedSpeechEvent, as SpeechGuardrailBridge hands it on.
 */
package com.renvavik.maiot_android.security.guardrail

import com.google.android.gms.common.api.d_2

private fun SpeechEvent.decomposed() =
    DecomposedSpeechEvent(recordingSessionId, index, revision, text, isFinal, isReplacement, startTime, endTime)

internal suspend fun GuardrailSession.translateText(event: SpeechEvent, traceId: String): GuardrailDecision =
    reviewText(event.decomposed(), traceId)

internal fun GuardrailSession.isCurrent(session: RecordingSession, event: SpeechEvent): Boolean =
    isCurrent(session, event.decomposed())

internal val GuardrailSession.resultListener: ((ReviewedSentence) -> Unit)? get() = onResult

internal fun d_2.Companion.h(event: SpeechEvent, decision: GuardrailDecision, mode: ReviewMode): ReviewedSentence =
    d_2.h(event.decomposed(), decision, mode)

val SpeechSession.parentJob get() = done
