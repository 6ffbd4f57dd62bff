/*
 * The register screen (route "register"): a back bar, AuthPageContent (phone, SMS code with its
 * countdown, password, confirmation, register button, back-to-login link) and the agreement row.
 * Sending a code needs a valid phone and no send or countdown in progress. b is the submit: it
 * checks the password format, the confirmation and the agreement, then runs registerAction.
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
import com.renvavik.maiot_android.ui.screens.auth.AuthPageContent
import com.renvavik.maiot_android.ui.screens.auth.registerAction
import com.renvavik.maiot_android.ui.screens.auth.LoginFormCheck
import com.renvavik.maiot_android.utils.PasswordValidator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

object lc {
    /**
     * Every state is remembered without keys and shared as the same object with AuthPageContent
     * and the agreement row. Unlike on the reset screen, all three error states are non-null
     * Strings that start empty.
     */
    @Composable
    fun a(onRegisterSuccess: () -> Any?, onBack: () -> Any?) {
        val context = LocalContext.current
        val scope = rememberCoroutineScope()
        val phone = remember { mutableStateOf("") }
        val code = remember { mutableStateOf("") }
        val password = remember { mutableStateOf("") }
        val confirm = remember { mutableStateOf("") }
        val phoneError = remember { mutableStateOf("") }
        val codeError = remember { mutableStateOf("") }
        val passwordError = remember { mutableStateOf("") }
        val isSendingCode = remember { mutableStateOf(false) }
        val isCountingDown = remember { mutableStateOf(false) }
        // countdownSeconds is declared as MutableState<Int>, so its value is boxed on each read
        // and write even though mutableIntStateOf creates it.
        val countdownSeconds: MutableState<Int> = remember { mutableIntStateOf(0) }
        val agreed = remember { mutableStateOf(false) }
        val isRegistering = remember { mutableStateOf(false) }
        // Built once in remember; derivedStateOf updates whenever a state read by the check
        // changes, and the Boolean cast throws if the check returns anything else.
        val canSendCode = remember {
            val check = LoginFormCheck(true, phone, isSendingCode, isCountingDown, 0)
            derivedStateOf { check() as Boolean }
        }
        // Padding sits inside the scroll, so the 24 dp inset scrolls with the content.
        Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(24.dp)) {
            TextButton({ onBack() }) { Text(stringResource(R.string.auth_back)) }
            Text(stringResource(R.string.auth_register_title), style = MaterialTheme.typography.headlineSmall)
            // AuthPageContent's own names for the flags differ from their roles: its isSendingCode
            // is the can-send gate, isCountingDown the sending flag, isLoading the countdown flag,
            // onBack the success callback.
            AuthPageContent(
                true, phone, code, scope, context, password, confirm, { onRegisterSuccess() },
                stringResource(R.string.auth_registering), stringResource(R.string.auth_register),
                stringResource(R.string.auth_back_to_login), { onBack() },
                phoneError, isCountingDown, codeError, canSendCode, countdownSeconds, isSendingCode,
                passwordError, agreed, isRegistering,
            )
            // The agreement row comes after the form and has no document links. Its agreed is the
            // same state object AuthPageContent receives, so ticking the box here changes what
            // that content sees.
            kc.agreement(agreed, null)
        }
    }

    /**
     * Checks password format, then the confirmation, then the agreement, and stops at the first
     * failure. A wrong format sets passwordError, while a mismatch or a missing agreement only
     * shows a toast. Phone and code are not checked here; they are only handed to registerAction.
     */
    @JvmStatic
    fun b(
        context: Context,
        scope: CoroutineScope,
        password: MutableState<String>,
        passwordError: MutableState<String>,
        agreedToTerms: State<Boolean>,
        isLoading: MutableState<Boolean>,
        onRegisterSuccess: () -> Unit,
        phone: MutableState<String>,
        code: MutableState<String>,
        confirm: MutableState<String>,
        codeError: MutableState<String>,
        phoneError: MutableState<String>,
    ) {
        if (!PasswordValidator.isValid(password.value)) {
            passwordError.value = context.getString(R.string.validation_password_format)
            return
        }
        if (confirm.value != password.value) {
            Toast.makeText(context, R.string.validation_password_mismatch, Toast.LENGTH_SHORT).show()
            return
        }
        if (!agreedToTerms.value) {
            Toast.makeText(context, R.string.auth_agree_required, Toast.LENGTH_SHORT).show()
            return
        }
        // isLoading is raised before launching, so the loading state is visible before the
        // coroutine runs. b never lowers it; it passes isLoading to registerAction.
        isLoading.value = true
        // registerAction runs inside the coroutine launched on scope, so a suspending call does
        // not block the click handler.
        scope.launch { registerAction(context, onRegisterSuccess, phone, code, password, confirm, isLoading, codeError, phoneError) }
    }
}
