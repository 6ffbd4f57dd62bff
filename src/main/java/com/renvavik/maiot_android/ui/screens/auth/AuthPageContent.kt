/*
 * Renders the registration form into the caller's Column: stacked inputs for account, verification
 * code, password and confirmation, then a submit control and a footer link, separated by fixed
 * spacers. All state is hoisted. The caller owns every MutableState and State. This function only
 * reads their values for display and passes the holders into callback objects that update them.
 * Each callback is wrapped in remember with explicit keys, so recomposition reuses the same
 * instance until a key changes. Submitting goes through AuthSyncAction, and the code request goes
 * through AuthLaunchAction, which also receives the sending and countdown flags.
 */
package com.renvavik.maiot_android.ui.screens.auth

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import com.google.android.gms.internal.mlkit_common.gc
import com.google.android.gms.internal.mlkit_common.hc
import com.google.android.gms.internal.mlkit_common.ic
import com.google.android.gms.internal.mlkit_vision_barcode.yb
import com.renvavik.maiot_android.ui.components.InstallPermissionGate
import com.renvavik.maiot_android.ui.components.StringFormatAction
import com.renvavik.maiot_android.ui.components.inputs.InputKind
import dimens.Spacing
import kotlinx.coroutines.CoroutineScope

@Composable
fun ColumnScope.AuthPageContent(
    isPhoneMode : Boolean,
    phoneNumber : MutableState<String>,
    verifyCode : MutableState<String>,
    scope : CoroutineScope,
    context : Context,
    password : MutableState<String>,
    confirmPassword : MutableState<String>,
    onBack : () -> Unit,
    primaryLabel : String,
    secondaryLabel : String,
    footerText : String,
    onFooterClick : () -> Unit,
    phoneError : MutableState<String>,
    isLoading : MutableState<Boolean>,
    verifyCodeError : MutableState<String>,
    isSendingCode : State<Boolean>,
    countdownSeconds : MutableState<Int>,
    isCountingDown : MutableState<Boolean>,
    passwordError : MutableState<String>,
    agreedToTerms : State<Boolean>,
    isRegistering : MutableState<Boolean>,
) {
    // isPhoneMode switches the account input between phone-only and email-only kinds, the input is
    // disabled while isLoading is true, and the current phoneError text is passed as the
    // placeholder.
    hc.a(
        value = phoneNumber.value,
        onValueChange = remember(phoneNumber) { FieldChangeHandler(phoneNumber, phoneError, 4) },
        inputKind = if (isPhoneMode) InputKind.PHONE_ONLY else InputKind.EMAIL_ONLY,
        enabled = !isLoading.value,
        placeholder = phoneError.value,
    )
    Spacer(modifier = Modifier.height(Spacing.fieldSpacing))
    // hasError is derived from the error string, so setting verifyCodeError to empty is what
    // clears the error state; the send-code callback is rebuilt only when scope, phoneNumber or
    // context changes.
    ic.a(
        value = verifyCode.value,
        onValueChange = remember(verifyCode) { FieldChangeHandler(verifyCode, verifyCodeError, 5) },
        hasError = verifyCodeError.value.isNotEmpty(),
        errorMessage = verifyCodeError.value,
        isCountingDown = isSendingCode.value,
        isFormActive = isLoading.value,
        countdownSeconds = countdownSeconds.value,
        onSendCode = remember(
            scope,
            phoneNumber,
            context
        ) { AuthLaunchAction(scope, isSendingCode, isCountingDown, context, phoneNumber, isLoading, countdownSeconds, phoneError, 1) },
    )
    Spacer(modifier = Modifier.height(Spacing.fieldSpacing))
    gc.c(
        value = password.value,
        onValueChange = remember(password, context) {
            InstallPermissionGate(password, context, passwordError, 3)
        },
        isPassword = true,
        placeholder = passwordError.value,
        formatInputFn = remember(context) {
            // formatInputFn is keyed only on context, so it survives changes to the password
            // holder.
            StringFormatAction(context, 2)
        },
        imeAction = ImeAction.Next,
    )
    Spacer(modifier = Modifier.height(Spacing.fieldSpacing))
    gc.a(
        value = confirmPassword.value,
        onValueChange = remember(confirmPassword) {
            { v: String -> confirmPassword.value = v }
        },
        passwordToMatch = password.value,
        onConfirm = remember(
            password,
            context,
            scope,
            phoneNumber,
            verifyCode,
            confirmPassword,
            onBack
        ) {
            // Confirming from the last field builds an AuthSyncAction over the same form state as
            // the submit control below, so both entry points act on the same values.
            AuthSyncAction(
                agreedToTerms,
                isRegistering,
                scope,
                password,
                context,
                passwordError,
                onBack,
                phoneNumber,
                verifyCode,
                confirmPassword,
                verifyCodeError,
                phoneError
            )
        },
    )
    // sectionSpacing rather than fieldSpacing separates the inputs from the actions.
    Spacer(modifier = Modifier.height(Spacing.sectionSpacing))
    // The label follows isRegistering, showing primaryLabel while it is true and secondaryLabel
    // otherwise; the control is enabled only when agreedToTerms is true and shows loading while
    // isRegistering is true.
    yb.b(
        text = if (isRegistering.value) primaryLabel else secondaryLabel,
        onClick = remember(
            password,
            context,
            scope,
            phoneNumber,
            verifyCode,
            confirmPassword,
            onBack
        ) {
            AuthSyncAction(
                scope,
                password,
                context,
                passwordError,
                agreedToTerms,
                isRegistering,
                onBack,
                phoneNumber,
                verifyCode,
                confirmPassword,
                verifyCodeError,
                phoneError
            )
        },
        enabled = agreedToTerms.value,
        isLoading = isRegistering.value,
    )
    Spacer(modifier = Modifier.height(Spacing.sectionSpacing))
    // The footer passes the caller's onFooterClick straight through, with no remembered wrapper.
    yb.a(text = footerText, onClick = onFooterClick)
}
