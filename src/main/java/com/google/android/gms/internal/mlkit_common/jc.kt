/*
 * The change / reset password screen (route "change_password"): a back bar and ResetPasswordContent
 * (account, SMS code with its countdown, new password, confirmation, submit, back link). Sending a
 * code needs a valid phone and no send or countdown in progress; submitting needs a valid account,
 * a six-digit code, a valid new password and a matching confirmation. b is the submit: it checks
 * the new password and the confirmation, then runs SubmitResetPasswordAction.
 */
package com.google.android.gms.internal.mlkit_common

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.renvavik.maiot_android.R
import com.renvavik.maiot_android.ui.screens.auth.ResetPasswordContent
import com.renvavik.maiot_android.ui.screens.auth.SubmitResetPasswordAction
import com.renvavik.maiot_android.ui.screens.auth.LoginFormCheck
import com.renvavik.maiot_android.utils.PasswordValidator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

object jc {
    @Composable
    fun a(onChangeSuccess: () -> Any?, onBack: () -> Any?) {
        val context = LocalContext.current
        val scope = rememberCoroutineScope()
        val phone = remember { mutableStateOf("") }
        val code = remember { mutableStateOf("") }
        val newPassword = remember { mutableStateOf("") }
        val confirm = remember { mutableStateOf("") }
        // phoneError and newPasswordError are nullable and start at null, while codeError is a
        // non-null String that starts empty.
        val phoneError = remember { mutableStateOf<String?>(null) }
        val codeError = remember { mutableStateOf("") }
        val newPasswordError = remember { mutableStateOf<String?>(null) }
        val isSendingCode = remember { mutableStateOf(false) }
        val isCountingDown = remember { mutableStateOf(false) }
        // countdownSeconds is declared as MutableState<Int>, so every read and write through it
        // boxes the Int, even though mutableIntStateOf creates it.
        val countdownSeconds: MutableState<Int> = remember { mutableIntStateOf(0) }
        val isLoading = remember { mutableStateOf(false) }
        // The LoginFormCheck is built once inside remember. derivedStateOf recomputes only when a
        // state read by the call changes, and the cast throws ClassCastException if the call
        // returns anything other than a Boolean.
        val canSendCode = remember {
            val check = LoginFormCheck(true, phone, isSendingCode, isCountingDown, 0)
            derivedStateOf { check() as Boolean }
        }
        // isFormValid needs all four conditions: a valid account, exactly six code characters, a
        // valid new password and an identical confirmation. For example, code "12345" keeps it
        // false whatever the other fields hold.
        val isFormValid = remember {
            derivedStateOf {
                PasswordValidator.isValidAccount(phone.value) && code.value.length == 6 &&
                    PasswordValidator.isValid(newPassword.value) && confirm.value == newPassword.value
            }
        }
        // The column scrolls before padding is applied, so the 24 dp inset scrolls with the
        // content.
        Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(24.dp)) {
            TextButton({ onBack() }) { Text(stringResource(R.string.auth_back)) }
            Text(stringResource(R.string.auth_change_password_title), style = MaterialTheme.typography.headlineSmall)
            ResetPasswordContent(
                phone, stringResource(R.string.auth_phone_hint), code, scope, context,
                newPassword, stringResource(R.string.auth_new_password_hint), confirm, { onChangeSuccess() },
                stringResource(R.string.auth_submitting), stringResource(R.string.auth_change_password_submit),
                stringResource(R.string.auth_back_to_login), { onBack() },
                phoneError, isCountingDown, codeError, canSendCode, countdownSeconds, isSendingCode,
                newPasswordError, isFormValid, isLoading,
            )
        }
    }

    /**
     * Returns at the first failed check, so each press reports only one problem. A bad new
     * password sets newPasswordError and stops before the confirmation is compared; a mismatch
     * only shows a toast and leaves every error state unchanged.
     */
    @JvmStatic
    fun b(
        context: Context,
        scope: CoroutineScope,
        newPassword: MutableState<String>,
        newPasswordError: MutableState<String?>,
        isFormValid: State<Boolean>,
        isLoading: MutableState<Boolean>,
        onChangeSuccess: () -> Unit,
        phone: MutableState<String>,
        code: MutableState<String>,
        confirm: MutableState<String>,
        codeError: MutableState<String>,
        phoneError: MutableState<String?>,
    ) {
        if (!PasswordValidator.isValid(newPassword.value)) {
            newPasswordError.value = context.getString(R.string.validation_password_format)
            return
        }
        if (confirm.value != newPassword.value) {
            Toast.makeText(context, R.string.validation_password_mismatch, Toast.LENGTH_SHORT).show()
            return
        }
        // isLoading is set before the coroutine starts, so the loading state shows at once. b
        // never clears it itself; it hands isLoading to SubmitResetPasswordAction.
        isLoading.value = true
        scope.launch {
            SubmitResetPasswordAction(context, onChangeSuccess, phone, code, newPassword, confirm, isLoading, codeError, phoneError)()
        }
    }
}
