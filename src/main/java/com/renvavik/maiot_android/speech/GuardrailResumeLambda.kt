/*
 * Suspend function object that calls GuardrailCoordinator.refreshLoginMode and returns its result.
 */
package com.renvavik.maiot_android.speech

import com.renvavik.maiot_android.security.guardrail.GuardrailCoordinator

class GuardrailResumeLambda : suspend () -> Any? {
	override suspend fun invoke(): Any? {
		return GuardrailCoordinator.refreshLoginMode()
	}
}
