/*
 * A suspending block that, when run with a w_2 scope, passes the field value, both error strings,
 * the password and both states to gc.b. It does so only after blurring and once text is present.
 */
package com.renvavik.maiot_android.ui.components.inputs

import androidx.compose.runtime.MutableState

import com.google.android.gms.internal.mlkit_common.gc

import kotlinx.coroutines.w_2

class PasswordValidationCoroutine(
    val value: String,
    val hasBlurred: MutableState<*>,
    val errorRequired: String,
    val password: String,
    val errorMismatch: String,
    val errorMessage: MutableState<*>
) : suspend (w_2) -> Unit {

    override suspend fun invoke(scope: w_2) {
        // Validate only after the field was blurred and holds text
        if (hasBlurred.value as Boolean && value.isNotEmpty()) {
            gc.b(value, errorRequired, password, errorMismatch, hasBlurred, errorMessage)
        }
    }
}
