/*
 * Drains the session channel in order, running events until a done item completes the parent job.
 */
package com.renvavik.maiot_android.security.guardrail

private suspend fun SpeechSessionManager.processSession(session: SpeechSessionManager.SpeechSession) {
    for (work in session.channel) {
        work.event?.let { runSession(session, it, work) }
        if (work.done) {
            session.parentJob.complete(Unit)
            return
        }
    }
}
