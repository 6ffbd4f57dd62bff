/*
 * Resolves a session's mode and reports ready or failed. A result counts only if, under the lock,
 * the session is still the manager's current one with an active scope; otherwise it is dropped
 * silently.
 */
package com.renvavik.maiot_android.security.guardrail

import java.util.concurrent.CancellationException
// GuardrailStatus.markUnavailable is the coordinator's, which keeps the status
import com.renvavik.maiot_android.security.guardrail.GuardrailCoordinator as GuardrailStatus
import kotlinx.coroutines.isActive

private suspend fun SpeechSessionManager.prepareSession(session: SpeechSessionManager.SpeechSession) {
    GuardrailLog.logEvent("prepare_start", "session" to session.sessionId)
    try {
        val mode = resolveSession(session)
        // Only the manager's current session, while its scope is still active, reports.
        synchronized(lock) {
            if (this.session !== session || !session.scope.isActive) return
            GuardrailLog.logEvent(
                "prepare_ready",
                "session" to session.sessionId,
                "mode" to mode.name
            )
        }
    } catch (exception: CancellationException) {
        // Cancellation is rethrown so that it propagates and never marks the guardrail
        // unavailable.
        throw exception
    } catch (exception: Exception) {
        synchronized(lock) {
            if (this.session === session && session.scope.isActive) {
                GuardrailStatus.markUnavailable()
                GuardrailLog.logEvent("prepare_failed", "session" to session.sessionId)
            }
        }
    }
}
