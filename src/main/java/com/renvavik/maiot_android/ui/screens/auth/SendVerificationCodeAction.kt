/*
 * Requests a reset verification code for the current phone or email. The send call runs on the IO
 * dispatcher, then the sending flag is cleared and the result is toasted. On success it arms a
 * 60-second countdown in the given scope. On an unregistered-account message it marks the phone
 * field.
 */
package com.renvavik.maiot_android.ui.screens.auth

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.renvavik.maiot_android.R
import com.renvavik.maiot_android.data.repository.AuthRepository
import com.renvavik.maiot_android.data.repository.SendCodeLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.model.SendCodeResult

class SendVerificationCodeAction(
	private val context: Context,
	private val phoneNumber: MutableState<String>,
	private val isSendingCode: MutableState<Boolean>,
	private val scope: CoroutineScope,
	private val isCountingDown: MutableState<Boolean>,
	private val countdownSeconds: MutableState<Int>,
	private val phoneError: MutableState<String?>,
) {

	suspend operator fun invoke() {
		try {
			AuthRepository.Companion.instance
			val phone = phoneNumber.value
			val result: SendCodeResult = withContext(Dispatchers.IO) {
				SendCodeLambda(phone, "reset").invoke()
			}
			isSendingCode.value = false
			val success = result.success
			val message = result.message
			if (success) {
				Toast.makeText(context, R.string.auth_code_sent_success, Toast.LENGTH_SHORT).show()
				// Both states are set before the launch, so the UI shows 60 at once. The countdown
				// runs in its own coroutine and this call returns without waiting for it.
				isCountingDown.value = true
				countdownSeconds.value = 60
				scope.launch { CountdownAction(countdownSeconds = countdownSeconds, isCountingDown = isCountingDown).invoke() }
			} else {
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
				// Matching is case-sensitive: "Not registered" contains "registered" and sets
				// phoneError, but "NOT REGISTERED" is only toasted.
				if (message.contains("未注册", false) || message.contains("registered", false)) {
					phoneError.value = message
				}
			}
		} catch (_: Exception) {
			isSendingCode.value = false
			Toast.makeText(context, R.string.common_network_error, Toast.LENGTH_SHORT).show()
		}
	}
}
