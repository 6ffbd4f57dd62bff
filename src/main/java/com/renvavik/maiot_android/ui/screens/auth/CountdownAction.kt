/*
 * Ticks the shared seconds counter down once per second and clears isCountingDown when the counter
 * reaches zero.
 */
package com.renvavik.maiot_android.ui.screens.auth

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

class CountdownAction(private val countdownSeconds: MutableState<Int>, private val isCountingDown: MutableState<Boolean>) {

	suspend operator fun invoke() {
		// Starting from 3, it waits, then shows 2, 1 and 0 and stops after three seconds. A start
		// of 0 or less clears the flag at once.
		if (countdownSeconds.value > 0) {
			delay(1000)
			do {
				countdownSeconds.value = countdownSeconds.value - 1
				if (countdownSeconds.value > 0) delay(1000) else break
			} while (true)
			isCountingDown.value = false
		} else {
			isCountingDown.value = false
		}
	}
}
