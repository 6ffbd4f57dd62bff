/*
 * Loops forever, adding one dot to a shared string on each tick and wrapping to empty after three;
 * only cancelling its coroutine stops it.
 */
package com.renvavik.maiot_android.ui.components.bluetooth

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/** Cycles the dots text through "", ".", "..", "..." every 500 ms. */
class LoadingDotsAnimation(
    private val dots: MutableState<String>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        while (true) {
            delay(500L)
            // Any value of length 3 or more resets to empty.
            dots.value = if (dots.value.length < 3) dots.value + "." else ""
        }
    }
}
