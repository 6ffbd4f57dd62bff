/*
 * Requests a registration verification code for the current account value and, on success, starts
 * the resend countdown. The request runs on the IO dispatcher, and isSendingCode is cleared
 * whether the reply is a success, a failure or an exception.
 */
package com.renvavik.maiot_android.ui.screens.auth

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.renvavik.maiot_android.R
import com.renvavik.maiot_android.data.repository.AuthRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun sendCodeAction(
    context: Context,
    phoneNumber: MutableState<String>,
    isSendingCode: MutableState<Boolean>,
    scope: CoroutineScope,
    isCountingDown: MutableState<Boolean>,
    countdownSeconds: MutableState<Int>,
    phoneError: MutableState<String>
) {
    try {
        val repository = AuthRepository.getInstance()
        val phone = phoneNumber.value
        val result = withContext(Dispatchers.IO) {
            repository.sendVerifyCode(phone, "register")
        }
        isSendingCode.value = false

        val errorMessage = result.message
        if (result.success) {
            Toast.makeText(
                context,
                R.string.auth_code_sent_success,
                Toast.LENGTH_SHORT
            ).show()
            // Both values are set before the launch, so the UI shows 60 immediately; the timer
            // runs in the caller's scope, so it keeps ticking after this function returns.
            isCountingDown.value = true
            countdownSeconds.value = 60
            scope.launch {
                countdownTimer(countdownSeconds, isCountingDown)
            }
        } else {
            Toast.makeText(
                context,
                errorMessage,
                Toast.LENGTH_SHORT
            ).show()
            // Matching is case-sensitive, so a message containing "Registered" with a capital R
            // sets phoneError only if it also contains the Chinese keyword.
            if (errorMessage.contains(
                    "已注册",
                    ignoreCase = false
                ) || errorMessage.contains("registered", ignoreCase = false)
            ) {
                phoneError.value = errorMessage
            }
        }
    } catch (_: Exception) {
        isSendingCode.value = false
        Toast.makeText(
            context,
            R.string.common_network_error,
            Toast.LENGTH_SHORT
        ).show()
    }
}
