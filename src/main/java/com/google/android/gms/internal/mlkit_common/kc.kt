/*
 * The login screen (route "login"). It owns the form states, prefills the last login phone, and
 * lays out the account and password fields, the agreement row, the login button (its label reads
 * the loading text while a login runs) and the register / forgot-password links. b is the submit:
 * it checks the account format, the password and the agreement, then runs LoginAction.
 */
package com.google.android.gms.internal.mlkit_common

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.currentComposer
import com.renvavik.maiot_android.ui.screens.auth.LoginPageComposable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import com.google.android.gms.internal.mlkit_vision_barcode.yb
import com.renvavik.maiot_android.R
import com.renvavik.maiot_android.ui.components.inputs.InputKind
import com.renvavik.maiot_android.ui.screens.auth.FieldChangeHandler
import com.renvavik.maiot_android.ui.screens.auth.LoginAction
import com.renvavik.maiot_android.ui.screens.auth.PrefillPhoneNumberAction
import com.renvavik.maiot_android.utils.PasswordValidator
import dimens.Spacing
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

object kc {
    /**
     * The screen's states are remembered without keys and passed as the same objects to
     * LoginPageComposable. onLoginSuccess and the navigation callbacks are wrapped in fresh
     * lambdas on each composition.
     */
    @Composable
    fun a(
        onLoginSuccess: () -> Any?,
        onNavigateToRegister: () -> Any?,
        onNavigateToForgotPassword: () -> Any?,
        onOpenDocument: (String) -> Any?,
    ) {
        // The Context taken here is what b later uses for strings and toasts.
        val context = LocalContext.current
        val scope = rememberCoroutineScope()
        val phone = remember { mutableStateOf("") }
        val password = remember { mutableStateOf("") }
        val phoneError = remember { mutableStateOf<String?>(null) }
        val passwordError = remember { mutableStateOf<String?>(null) }
        val agreed = remember { mutableStateOf(false) }
        val isLoading = remember { mutableStateOf(false) }
        // canSubmit ignores blank input only for the phone: a phone of three spaces keeps it
        // false, while a password of one space already counts as filled.
        val canSubmit = remember { derivedStateOf { phone.value.isNotBlank() && password.value.isNotEmpty() } }
        // Keyed on Unit, the prefill runs once when the screen enters the composition, not on
        // recomposition, and receives the effect's coroutine scope.
        LaunchedEffect(Unit) { PrefillPhoneNumberAction(phone)(this) }
        Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(24.dp)) {
            Text(stringResource(R.string.auth_login_title), style = MaterialTheme.typography.headlineSmall)
            Spacer(Modifier.height(Spacing.sectionSpacing))
            // The form in the first commit's compiled form: its states and labels as LoginPageComposable names them.
            LoginPageComposable(
                phone, password, context, agreed, scope, { onLoginSuccess() }, { onOpenDocument(it) },
                stringResource(R.string.auth_logging_in), stringResource(R.string.auth_login),
                stringResource(R.string.auth_register), { onNavigateToRegister() },
                stringResource(R.string.auth_forgot_password), { onNavigateToForgotPassword() },
                phoneError, passwordError, canSubmit, isLoading,
            ).invoke(this, currentComposer, 0)
        }
    }

    /** a in its compiled form, as ui.components.ComposeLambda's login content calls it (a JVM name of its own: the composable a compiles to the same signature). */
    @JvmStatic
    @JvmName("aWithComposer")
    @Suppress("UNCHECKED_CAST")
    fun a(
        onLoginSuccess: Function0<*>?, onNavigateToRegister: Function0<*>?, onNavigateToForgotPassword: Function0<*>?,
        onOpenDocument: Function1<*, *>?, composer: androidx.compose.runtime.Composer, changed: Int,
    ) {
        // A null callback becomes a no-op, so callers may pass null for any of the four.
        // onOpenDocument is cast to an Any? function so it can be called with the document key.
        val body: @Composable () -> Unit = {
            a({ onLoginSuccess?.invoke() }, { onNavigateToRegister?.invoke() }, { onNavigateToForgotPassword?.invoke() },
                { (onOpenDocument as Function1<Any?, Any?>?)?.invoke(it) })
        }
        // body runs with the caller's composer and changed bits unaltered.
        androidx.compose.runtime.internal.composableLambdaInstance(-1, true, body).invoke(composer, changed)
    }

    /** The agreement checkbox with links to the terms ("terms") and the privacy policy ("privacy"). */
    @Composable
    internal fun agreement(agreed: MutableState<Boolean>, onOpenDocument: ((String) -> Any?)?) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The checkbox writes straight into agreed, which the caller's submit reads, so no
            // other callback is needed.
            Checkbox(agreed.value, { agreed.value = it })
            Text(stringResource(R.string.auth_agree_prefix), style = MaterialTheme.typography.bodySmall)
            // With a null onOpenDocument only the checkbox and the prefix text show; the register
            // screen calls it that way.
            if (onOpenDocument != null) {
                // The keys "terms" and "privacy" are the only values passed to onOpenDocument
                // here.
                TextButton({ onOpenDocument("terms") }) { Text(stringResource(R.string.auth_terms)) }
                TextButton({ onOpenDocument("privacy") }) { Text(stringResource(R.string.auth_privacy)) }
            }
        }
    }

    /**
     * Checks in a fixed order and returns at the first failure: account format, then a non-empty
     * password, then the agreement. An invalid account with an empty password therefore sets only
     * phoneError and leaves passwordError as it was.
     */
    @JvmStatic
    fun b(
        context: Context,
        scope: CoroutineScope,
        phone: MutableState<String>,
        phoneError: MutableState<String?>,
        password: MutableState<String>,
        passwordError: MutableState<String?>,
        agreedToTerms: MutableState<Boolean>,
        isLoading: MutableState<Boolean>,
        onLoginSuccess: () -> Unit,
    ) {
        if (!PasswordValidator.isValidAccount(phone.value)) {
            phoneError.value = context.getString(R.string.validation_account_format)
            return
        }
        if (password.value.isEmpty()) {
            passwordError.value = context.getString(R.string.auth_password_required)
            return
        }
        // An unticked agreement only shows a toast; no error state changes.
        if (!agreedToTerms.value) {
            Toast.makeText(context, R.string.auth_agree_required, Toast.LENGTH_SHORT).show()
            return
        }
        // isLoading turns true before the launch, so the button shows the loading text
        // immediately. b never resets it; LoginAction receives isLoading along with the error
        // states.
        isLoading.value = true
        // LoginAction is passed directly as the coroutine block, so it has to be a suspending
        // function with a CoroutineScope receiver.
        scope.launch(block = LoginAction(context, onLoginSuccess, phone, password, isLoading, phoneError, passwordError))
    }
}
