/*
 * Suspends until the session's parentJob completes, then returns true.
 */
package com.renvavik.maiot_android.security.guardrail

class AwaitSessionLambda(private val session: SpeechSession) {
    suspend operator fun invoke(): Boolean {
        session.parentJob.join()
        return true
    }
}
