/*
 * Requests the shared STS credential on the IO dispatcher and returns whatever getCredential
 * yields.
 */
package com.renvavik.maiot_android.security.guardrail

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class WarmUpTask(
) {
    suspend operator fun invoke() =
        withContext(Dispatchers.IO) {
            GuardrailCoordinator.stsManager.getCredential()
        }
}
