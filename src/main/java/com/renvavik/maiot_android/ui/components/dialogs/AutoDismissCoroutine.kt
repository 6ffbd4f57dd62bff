/*
 * Waits as many milliseconds as the state's key, then calls onDismiss; a null state or key returns
 * at once and never dismisses.
 */
package com.renvavik.maiot_android.ui.components.dialogs

import kotlinx.coroutines.CoroutineScope

internal class AutoDismissCoroutine(
    private val state: DialogItemBase?,
    private val onDismiss: () -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val delayMs = state?.key?.toLong() ?: return
        kotlinx.coroutines.delay(delayMs)
        onDismiss()
    }
}
