/*
 * A class R8 merged from several small ones. The part written here is the sentence builder
 * GuardrailSession takes as its sentenceFactory and publishes with: t gives the sentence for an
 * event in a state of the caller's choosing with the caller's text (the raw text UNREVIEWED, "***"
 * while REVIEWING, which leaves it pending, or once FAILED); h gives the reviewed sentence from a review decision: PASS and
 * WATCH keep the reviewed text as ACCEPTED, MASK shows the masked text as REPLACED, BLOCK shows
 * "***" as BLOCKED. The decision's request id and labels go with the sentence. Kind 27 is
 * AppDatabase's companion, which holds no state (AppDatabase keeps its single instance itself).
 */
package com.google.android.gms.common.api

import com.renvavik.maiot_android.security.guardrail.DecomposedSpeechEvent
import com.renvavik.maiot_android.security.guardrail.GuardrailDecision
import com.renvavik.maiot_android.security.guardrail.ResultStatus
import com.renvavik.maiot_android.security.guardrail.ReviewMode
import com.renvavik.maiot_android.security.guardrail.ReviewedSentence
import com.renvavik.maiot_android.security.guardrail.SentenceState

class d_2(@JvmField val kind: Int, unused: Byte) {
    /** The sentence builder as the live speech manager makes it. */
    constructor(unused: Boolean) : this(0, 0)

    companion object {
        /** A device file id as the BLE recorder protocol carries it in a request (the raw id bytes). */
        @JvmStatic
        fun e(id: ByteArray): ByteArray = id.copyOf()

        /** OkHttp's Platform.isAndroid, as AndroidPlatform reads it. */
        @JvmStatic
        fun r(): Boolean = okhttp3.internal.platform.Platform.isAndroid

        @JvmStatic
        fun t(event: DecomposedSpeechEvent, text: String, state: SentenceState): ReviewedSentence =
            ReviewedSentence(
                recordingSessionId = event.sessionId,
                index = event.index,
                revision = event.revision,
                displayText = text,
                state = state,
                failed = state == SentenceState.FAILED,
                startTime = event.startTime,
                endTime = event.endTime,
                isFinal = event.stable,
                speaker = null,
                pending = state == SentenceState.REVIEWING,
                tags = emptySet()
            )

        /**
         * mode is the session's mode the decision was made under; the state follows the
         * decision alone.
         */
        @JvmStatic
        fun h(event: DecomposedSpeechEvent, decision: GuardrailDecision, mode: ReviewMode): ReviewedSentence {
            val state = when (decision.suggestion) {
                ResultStatus.PASS, ResultStatus.WATCH -> SentenceState.ACCEPTED
                ResultStatus.MASK -> SentenceState.REPLACED
                ResultStatus.BLOCK -> SentenceState.BLOCKED
            }
            return t(event, if (state == SentenceState.BLOCKED) "***" else decision.displayText, state)
                .copy(requestId = decision.requestId, tags = decision.labels)
        }
    }
}
