/*
 * The account field of the sign-in forms (phone number and/or e-mail). Phone-only input keeps
 * digits, at most 11; other kinds at most 100 characters. A non-empty error text marks the field
 * and shows under it. Two call forms: the register form names its arguments value/onValueChange/
 * inputKind/enabled/placeholder (the error text), the reset form focusLabel/isEnabled/phoneErrorText.
 */
package com.google.android.gms.internal.mlkit_common

import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.Composer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import com.renvavik.maiot_android.R
import com.renvavik.maiot_android.ui.components.inputs.InputKind
import com.renvavik.maiot_android.utils.PasswordValidator

object hc {
    @Composable
    fun a(
        value: String,
        onValueChange: (String) -> Unit,
        inputKind: InputKind,
        modifier: Modifier = Modifier,
        label: String? = null,
        enabled: Boolean = true,
        placeholder: String? = null,
    ) {
        val phoneOnly = inputKind == InputKind.PHONE_ONLY
        OutlinedTextField(
            value = value,
            onValueChange = { onValueChange(if (phoneOnly) it.filter(Char::isDigit).take(11) else it.take(100)) },
            modifier = modifier.fillMaxWidth(),
            enabled = enabled,
            label = { Text(label ?: stringResource(if (phoneOnly) R.string.auth_phone_hint else R.string.auth_account_hint)) },
            isError = !placeholder.isNullOrEmpty(),
            supportingText = if (placeholder.isNullOrEmpty()) null else ({ Text(placeholder) }),
            singleLine = true,
            keyboardOptions = KeyboardOptions(
                keyboardType = if (phoneOnly) KeyboardType.Phone else KeyboardType.Email,
                imeAction = ImeAction.Next,
            ),
        )
    }

    @Composable
    fun a(
        text: String,
        onTextChange: (String) -> Unit,
        kind: InputKind,
        focusLabel: String?,
        isEnabled: Boolean,
        phoneErrorText: String?,
    ) = a(text, onTextChange, kind, Modifier, focusLabel, isEnabled, phoneErrorText)

    /**
     * The compiled form the login form calls: default mask bit 3 = modifier, 4 = label, 5 = enabled.
     * The error text marks the field; an edit reports it cleared through onErrorChange.
     */
    @JvmStatic
    fun a(
        value: String, onValueChange: (String) -> Unit, inputKind: InputKind, modifier: Modifier?, label: String?, enabled: Boolean,
        errorText: String?, onErrorChange: (String?) -> Unit, composer: Composer, changed: Int, default: Int,
    ) {
        val body: @Composable () -> Unit = {
            a(
                value, { onValueChange(it); onErrorChange(null) }, inputKind,
                if (default and 8 != 0) Modifier else modifier ?: Modifier, if (default and 16 != 0) null else label,
                default and 32 != 0 || enabled, errorText,
            )
        }
        composableLambdaInstance(-1, true, body).invoke(composer, changed)
    }

    /**
     * The account field's error text for value: the first message when it is empty, else the format message of its kind
     * (phone only: phoneMessage, e-mail only: emailMessage; phone or e-mail: digitsMessage for digits that are no phone
     * number, accountMessage for anything else that is neither), "" when valid.
     */
    @JvmStatic
    fun b(emptyMessage: String, kind: InputKind, phoneMessage: String, emailMessage: String, digitsMessage: String, accountMessage: String, value: String): String = when {
        value.isEmpty() -> emptyMessage
        kind == InputKind.PHONE_ONLY -> if (PasswordValidator.isValidPhone(value)) "" else phoneMessage
        kind == InputKind.EMAIL_ONLY -> if (PasswordValidator.isValidEmail(value)) "" else emailMessage
        PasswordValidator.isValidAccount(value) -> ""
        value.all(Char::isDigit) -> digitsMessage
        else -> accountMessage
    }

    /** The account field's keyboard action: commits value, turns the error display on and stores value's error text (b). */
    @JvmStatic
    fun c(
        emptyMessage: String, onValueChange: (String) -> Unit, showError: MutableState<Boolean>, phoneMessage: String, kind: InputKind,
        emailMessage: String, digitsMessage: String, accountMessage: String, value: String, errorText: MutableState<String>,
    ) {
        onValueChange(value)
        showError.value = true
        errorText.value = b(emptyMessage, kind, phoneMessage, emailMessage, digitsMessage, accountMessage, value)
    }
}
