/*
 * Submits the registration form and maps the outcome onto the UI. It copies the four field values
 * into a RegisterForm and calls the repository on the IO dispatcher. Back on the caller's context,
 * it clears isLoading, shows a toast, and then either invokes onRegisterSuccess or routes the
 * server message to a field error.
 */
package com.renvavik.maiot_android.ui.screens.auth

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.renvavik.maiot_android.R
import com.renvavik.maiot_android.data.repository.AuthRepository
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.model.RegisterForm

/**
 * 注册操作
 */
suspend fun registerAction(
    context: Context,
    onRegisterSuccess: () -> Unit,
    phoneNumber: MutableState<String>,
    verifyCode: MutableState<String>,
    password: MutableState<String>,
    confirmPassword: MutableState<String>,
    isLoading: MutableState<Boolean>,
    verifyCodeError: MutableState<String>,
    phoneError: MutableState<String>
) {
    try {
        val request = RegisterForm(
            username = phoneNumber.value,
            verifyCode = verifyCode.value,
            password = password.value,
            confirmPassword = confirmPassword.value
        )
        val repository = AuthRepository.getInstance()
        val result = withContext(Dispatchers.IO) {
            repository.register(request)
        }
        // Cleared before branching, so loading ends on both success and failure replies.
        isLoading.value = false
        val errorMessage = result.message
        if (result.success) {
            Toast.makeText(
                context,
                R.string.auth_register_success,
                Toast.LENGTH_SHORT
            ).show()
            onRegisterSuccess()
        } else {
            Toast.makeText(
                context,
                errorMessage,
                Toast.LENGTH_SHORT
            ).show()
            // The first matching keyword wins: a message with the verification-code keyword goes
            // to verifyCodeError, and one with the already-registered keyword goes to phoneError.
            // Any other failure appears only in the toast.
            when {
                errorMessage.contains("验证码", ignoreCase = false) -> {
                    verifyCodeError.value = errorMessage
                }

                errorMessage.contains("已注册", ignoreCase = false) -> {
                    phoneError.value = errorMessage
                }
            }
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // Any thrown exception ends loading and shows the generic failure toast, and field errors
        // are left untouched.
        isLoading.value = false
        Toast.makeText(
            context,
            R.string.auth_register_failed,
            Toast.LENGTH_SHORT
        ).show()
    }
}
