/*
 * Runs as a suspend body that writes a shared flag. If the running coroutine is cancelled during
 * the 20 ms delay, the flag is never set to true.
 */
package com.renvavik.maiot_android.ui.components.bluetooth

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/** Shows the content 20 ms after becoming visible and hides it at once otherwise. */
class VisibilityDelayEffect(
    private val visible: Boolean,
    private val showContent: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (!visible) {
            showContent.value = false
        } else {
            delay(20L)
            showContent.value = true
        }
    }
}
