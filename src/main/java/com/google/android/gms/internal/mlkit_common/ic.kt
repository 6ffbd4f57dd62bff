/*
 * The SMS-code field with its send button. The button reads "获取验证码", or the seconds left while
 * the countdown runs, and sends only when sending is allowed and no countdown runs. The register
 * form names the allowed flag isCountingDown and the countdown flag isFormActive (its own state
 * names); the reset form passes them by position.
 */
package com.google.android.gms.internal.mlkit_common

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import com.renvavik.maiot_android.R

object ic {
    @Composable
    @JvmStatic
    fun a(
        value: String,
        onValueChange: (String) -> Unit,
        modifier: Modifier? = null,
        readOnly: Boolean = false,
        hasError: Boolean,
        errorMessage: String,
        isCountingDown: Boolean,
        isFormActive: Boolean,
        countdownSeconds: Int,
        onSendCode: () -> Any?,
    ) {
        OutlinedTextField(
            value = value,
            onValueChange = { onValueChange(it.filter(Char::isDigit).take(6)) },
            modifier = (modifier ?: Modifier).fillMaxWidth(),
            readOnly = readOnly,
            label = { Text(stringResource(R.string.auth_code_hint)) },
            isError = hasError,
            supportingText = if (!hasError) null else ({ Text(errorMessage) }),
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Next),
            trailingIcon = {
                TextButton(onClick = { onSendCode() }, enabled = isCountingDown && !isFormActive) {
                    Text(if (isFormActive) stringResource(R.string.auth_countdown, countdownSeconds) else stringResource(R.string.auth_send_code))
                }
            },
        )
    }
}
