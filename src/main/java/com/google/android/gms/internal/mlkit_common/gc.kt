/*
 * Password fields of the sign-in forms. c: a password field with a show/hide toggle; its validator
 * runs on the keyboard action and its message shows until the next edit, unless the caller's
 * error text is showing. a: the confirmation field, marked while it differs from the password;
 * its Done action runs onConfirm. The register form names c's arguments isPassword/placeholder/
 * formatInputFn, the reset form label/isPasswordField/supportingText/onImeAction.
 */
package com.google.android.gms.internal.mlkit_common

import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.Composer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import com.renvavik.maiot_android.R

object gc {
    @Composable
    fun c(
        value: String,
        onValueChange: (String) -> Unit,
        label: String? = null,
        isPasswordField: Boolean = true,
        supportingText: String? = null,
        onImeAction: ((String) -> Any?)? = null,
        imeAction: ImeAction = ImeAction.Done,
        onDone: (() -> Any?)? = null,
    ) {
        var visible by remember { mutableStateOf(false) }
        var checked by remember { mutableStateOf<String?>(null) }
        val error = supportingText?.takeIf { it.isNotEmpty() } ?: checked
        OutlinedTextField(
            value = value,
            onValueChange = { checked = null; onValueChange(it) },
            modifier = Modifier.fillMaxWidth(),
            label = { Text(label ?: stringResource(R.string.auth_password_hint)) },
            isError = error != null,
            supportingText = if (error == null) null else ({ Text(error) }),
            singleLine = true,
            visualTransformation = if (isPasswordField && !visible) PasswordVisualTransformation() else VisualTransformation.None,
            trailingIcon = if (!isPasswordField) null else ({
                TextButton(onClick = { visible = !visible }) { Text(stringResource(R.string.auth_show_password)) }
            }),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = imeAction),
            keyboardActions = KeyboardActions(onAny = {
                checked = (onImeAction?.invoke(value) as? String)?.takeIf { it.isNotEmpty() }
                onDone?.invoke()
            }),
        )
    }

    @Composable
    fun c(
        value: String,
        onValueChange: (String) -> Unit,
        isPassword: Boolean,
        placeholder: String?,
        formatInputFn: (String) -> Any?,
        imeAction: ImeAction,
    ) = c(value, onValueChange, null, isPassword, placeholder, formatInputFn, imeAction)

    @Composable
    fun a(
        value: String,
        onValueChange: (String) -> Unit,
        passwordToMatch: String,
        modifier: Modifier? = null,
        readOnly: Boolean = false,
        onConfirm: () -> Any?,
    ) {
        val mismatch = value.isNotEmpty() && value != passwordToMatch
        OutlinedTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = (modifier ?: Modifier).fillMaxWidth(),
            readOnly = readOnly,
            label = { Text(stringResource(R.string.auth_confirm_password_hint)) },
            isError = mismatch,
            supportingText = if (!mismatch) null else ({ Text(stringResource(R.string.validation_password_mismatch)) }),
            singleLine = true,
            visualTransformation = PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = { onConfirm() }),
        )
    }

    /**
     * The compiled form the login form calls (and StyledTextFieldContent replays): the modifier and
     * the label (default mask bits 2 and 3), then values it passes at their defaults, the error text
     * (shown under the field; an edit reports it cleared through onErrorChange), the keyboard
     * validator, ImeAction's value and the keyboard action.
     */
    @JvmStatic
    fun c(
        value: String, onValueChange: (String) -> Unit, modifier: Modifier?, label: String?, unused1: Boolean, unused2: Boolean, unused3: Int,
        errorText: String?, onErrorChange: (String?) -> Unit, onImeAction: ((String) -> Any?)?, imeAction: Int, onDone: () -> Unit,
        composer: Composer, changed: Int, default: Int,
    ) {
        val action = when (imeAction) { 6 -> ImeAction.Next; 7 -> ImeAction.Done; else -> ImeAction.Default }
        val body: @Composable () -> Unit = {
            c(value, { onValueChange(it); onErrorChange(null) }, if (default and 8 != 0) null else label, true, errorText, onImeAction, action, onDone)
        }
        composableLambdaInstance(-1, true, body).invoke(composer, changed)
    }
    /** The confirmation field's check once it was left: requiredMessage when empty, mismatchMessage when it differs from password, else "". */
    @JvmStatic
    fun b(value: String, requiredMessage: String, password: String, mismatchMessage: String, hasBlurred: MutableState<*>, errorText: MutableState<*>) {
        @Suppress("UNCHECKED_CAST")
        (errorText as MutableState<String>).value = when {
            value.isEmpty() -> requiredMessage
            value != password -> mismatchMessage
            else -> ""
        }
    }
    /**
     * A field's check once it was left: requiredMessage when empty, invalidMessage when validator
     * says no, else ""; the message goes to errorText and to onResult.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun d(onResult: Function1<*, *>, value: String, validator: Function1<*, *>, hasBlurred: MutableState<*>, requiredMessage: String, invalidMessage: String, errorText: MutableState<*>) {
        val message = when {
            value.isEmpty() -> requiredMessage
            (validator as (String) -> Any?)(value) == false -> invalidMessage
            else -> ""
        }
        (errorText as MutableState<String>).value = message
        (onResult as (String) -> Any?)(message)
    }

    /** The player's play/pause text button in compiled form: the label follows active, a tap runs onClick. */
    @JvmStatic
    fun e(active: Boolean, onClick: Function0<*>, composer: Composer, changed: Int) {
        val body: @Composable () -> Unit = {
            TextButton(onClick = { onClick() }) { Text(stringResource(if (active) R.string.audio_pause else R.string.audio_play)) }
        }
        composableLambdaInstance(-1_406_200_002, true, body).invoke(composer, changed)
    }
}
