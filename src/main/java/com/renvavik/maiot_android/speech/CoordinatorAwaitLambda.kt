/*
 * Suspend function object that ignores its scope argument and returns the result of the session's
 * finishSession.
 */
package com.renvavik.maiot_android.speech

import com.renvavik.maiot_android.security.guardrail.GuardrailSession
import kotlinx.coroutines.CoroutineScope

internal class CoordinatorAwaitLambda(private val coordinator: GuardrailSession) : suspend (CoroutineScope) -> Any? {
	override suspend fun invoke(scope: CoroutineScope): Any? {
		return coordinator.finishSession()
	}
}
