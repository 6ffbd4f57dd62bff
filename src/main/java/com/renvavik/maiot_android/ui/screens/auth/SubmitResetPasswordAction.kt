/*
 * Submits the reset form. It snapshots the four field values into a ChangePasswordForm and runs
 * ChangePasswordAction against the shared AuthRepository on the IO dispatcher. Back in the
 * caller's context it clears the loading flag and toasts the server message. It then either calls
 * onChangeSuccess or routes the message to a field error.
 */
package com.renvavik.maiot_android.ui.screens.auth

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.renvavik.maiot_android.R
import com.renvavik.maiot_android.data.repository.AuthRepository
import com.renvavik.maiot_android.data.repository.ChangePasswordAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.model.ChangePasswordForm
import model.ChangePasswordResult

class SubmitResetPasswordAction(
	private val context: Context,
	private val onChangeSuccess: () -> Unit,
	private val phoneNumber: MutableState<String>,
	private val verifyCode: MutableState<String>,
	private val newPassword: MutableState<String>,
	private val confirmPassword: MutableState<String>,
	private val isLoading: MutableState<Boolean>,
	private val verifyCodeError: MutableState<String>,
	private val phoneError: MutableState<String?>,
) {

	suspend operator fun invoke() {
		try {
			val form = ChangePasswordForm(
				phoneNumber.value,
				verifyCode.value,
				newPassword.value,
				confirmPassword.value,
			)
			val authRepository = AuthRepository.getInstance()
			val result: ChangePasswordResult = withContext(Dispatchers.IO) {
				ChangePasswordAction(authRepository, form).invoke()
			}
			// isLoading is reset here and in the catch below, so the loading state ends on every
			// path.
			isLoading.value = false
			val success = result.success
			val message = result.message
			if (success) {
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
				onChangeSuccess()
			} else {
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
				// The keyword match is case-sensitive. "Invalid code" goes to verifyCodeError,
				// while "Invalid Code" matches neither list and is only toasted.
				if (message.contains("验证码", false) || message.contains("code", false)) {
					verifyCodeError.value = message
				} else if (message.contains("不存在", false) || message.contains("exist", false) || message.contains("found", false)) {
					phoneError.value = message
				}
			}
		} catch (_: Exception) {
			isLoading.value = false
			Toast.makeText(context, R.string.auth_change_password_failed, Toast.LENGTH_SHORT).show()
		}
	}
}
