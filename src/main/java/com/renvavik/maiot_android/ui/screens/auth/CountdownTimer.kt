/*
 * Counts a seconds value down to zero, once per second, then clears isCountingDown.
 */
package com.renvavik.maiot_android.ui.screens.auth

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun countdownTimer(
    countdownSeconds: MutableState<Int>,
    isCountingDown: MutableState<Boolean>
) {
    if (countdownSeconds.value <= 0) {
        isCountingDown.value = false
        return
    }
    // Starting from 60, the value reaches 0 after sixty one-second waits.
    delay(1000)

    while (true) {
        countdownSeconds.value -= 1
        if (countdownSeconds.value <= 0) {
            isCountingDown.value = false
            break
        }
        delay(1000)
    }
}
