/*
 * Suspend invoke waits, then clears both the flag and the message, so the scan screen's banner
 * hides and the frame leaves red.
 */
package com.renvavik.maiot_android.ui.screens.camera

import androidx.compose.runtime.MutableState

// Hides the error banner again after two seconds
class ErrorResetLambda(
    private val showError: MutableState<Boolean>,
    private val errorMessage: MutableState<String?>
) {
    suspend operator fun invoke() {
        kotlinx.coroutines.delay(2000)
        showError.value = false
        errorMessage.value = null
    }
}
