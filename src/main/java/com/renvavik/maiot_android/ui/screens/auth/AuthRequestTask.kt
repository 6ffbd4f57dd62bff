/*
 * The send-code jobs AuthLaunchAction starts with a0_2.m: AuthRequestTask asks for a reset code
 * (SendVerificationCodeAction), AuthConfirmTask for a register code (sendCodeAction). Both get the
 * context, the phone, the sending flag, the scope, the countdown flag and seconds and the phone
 * error, in that order.
 */
package com.renvavik.maiot_android.ui.screens.auth

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

class AuthRequestTask(
    private val context: Context,
    private val phoneNumber: MutableState<String>,
    private val isSendingCode: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val isCountingDown: MutableState<Boolean>,
    private val countdownSeconds: MutableState<Int>,
    private val phoneError: MutableState<String?>,
    private val completion: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(launched: CoroutineScope) =
        SendVerificationCodeAction(context, phoneNumber, isSendingCode, scope, isCountingDown, countdownSeconds, phoneError)()
}

class AuthConfirmTask(
    private val context: Context,
    private val phoneNumber: MutableState<String>,
    private val isSendingCode: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val isCountingDown: MutableState<Boolean>,
    private val countdownSeconds: MutableState<Int>,
    private val phoneError: MutableState<String>,
    private val completion: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(launched: CoroutineScope) =
        sendCodeAction(context, phoneNumber, isSendingCode, scope, isCountingDown, countdownSeconds, phoneError)
}
