package com.renvavik.maiot_android.speech

import com.renvavik.maiot_android.security.guardrail.GuardrailCoordinator
import com.renvavik.maiot_android.security.guardrail.ReviewMode

/**
 * The review-mode lookup a GuardrailSession runs once per session. Kind 1 asks the coordinator,
 * which takes the mode from the server's STS answer.
 */
class SemanticReviewTask(private val kind: Int, private val captured: Any?) : suspend () -> ReviewMode {
    override suspend fun invoke(): ReviewMode = GuardrailCoordinator.refreshLoginMode()
}
