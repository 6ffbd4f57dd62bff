/*
 * Waits 750 ms, resolves the session's review mode and, only in STRICT mode, translates the event
 * text and passes the d_2.h result to the session's result listener. Publishing happens under the
 * session lock, so a preview for an event that is no longer current never reaches the listener.
 */
package com.renvavik.maiot_android.security.guardrail

import com.google.android.gms.common.api.d_2
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay

internal class SessionPreviewPublisher(
    private val guardrailSession: GuardrailSession,
    private val session: RecordingSession,
    private val event: SpeechEvent
) {
    suspend operator fun invoke() {
        try {
            delay(750L)
            val mode = guardrailSession.resolveSession(session)
            if (mode != ReviewMode.STRICT) return
            // Passed to translateText with the event: for session "s1", index 3, revision 2 it is
            // "s1-3-2-preview".
            val translationFallback = "${event.recordingSessionId}-${event.index}-${event.revision}-preview"
            val raw = guardrailSession.translateText(event, translationFallback)
            synchronized(guardrailSession.lock) {
                // Checked after the slow translation, so a newer revision that arrived meanwhile
                // wins.
                if (!guardrailSession.isCurrent(session, event)) return
                val safe = d_2.h(event, raw, mode)
                GuardrailLog.logEvent(
                    "preview_published",
                    "session" to session.sessionId,
                    "index" to event.index,
                    "revision" to event.revision,
                    "state" to safe.state.name,
                    "request_id" to safe.speaker
                )
                guardrailSession.resultListener?.invoke(safe)
            }
        } catch (error: CancellationException) {
            // Rethrown so coroutine cancellation still propagates while other exceptions are
            // dropped.
            throw error
        } catch (_: Exception) {
            // Preview failures are ignored.
        }
    }
}
