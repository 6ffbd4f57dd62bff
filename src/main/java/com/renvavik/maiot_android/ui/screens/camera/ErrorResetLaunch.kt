/* ErrorResetLambda in the form the scan handler launches it (AudioListLambda kind 2): the reset as a coroutine block. */
package com.renvavik.maiot_android.ui.screens.camera

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
fun ErrorResetLambda(showError: MutableState<Boolean>, errorMessage: MutableState<*>, completion: Any?): suspend CoroutineScope.() -> Unit =
    { ErrorResetLambda(showError, errorMessage as MutableState<String?>)() }
