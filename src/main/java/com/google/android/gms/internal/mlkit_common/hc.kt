/*
 * The account field of the sign-in forms (phone number and/or e-mail). Phone-only input keeps
 * digits, at most 11; other kinds at most 100 characters. A non-empty error text marks the field
 * and shows under it. Two call forms: the register form names its arguments value/onValueChange/
 * inputKind/enabled/placeholder (the error text), the reset form focusLabel/isEnabled/phoneErrorText.
 */
package com.google.android.gms.internal.mlkit_common

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.Composer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import com.renvavik.maiot_android.R
import com.renvavik.maiot_android.ui.components.inputs.InputKind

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
     * The account field's keyboard action (commit): raises the field's check flag, from which its
     * value handler marks a wrong account (PhoneNumberInputAction case 0 checks only while the flag
     * is up), and hands the current text to that handler. The message texts and the kind are the
     * field's own; the handler holds them too.
     */
    @JvmStatic
    fun c(
        message1: String, onValueChange: (String) -> Unit, checkShown: MutableState<Boolean>, message2: String, kind: InputKind,
        message3: String, message4: String, message5: String, value: String, errorText: MutableState<String>,
    ) {
        checkShown.value = true
        onValueChange(value)
    }
}
