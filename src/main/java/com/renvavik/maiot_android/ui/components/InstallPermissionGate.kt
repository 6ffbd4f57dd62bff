/*
 * Handles three jobs with two shared states: gating an action on permission to install packages,
 * handling the return from the install-sources screen, and storing a password with its validation
 * message. For the gate, valueState parks the pending action and resultState is the disclosure
 * flag. For the result handler, resultState holds the denied handler, and for passwords valueState
 * takes the text and resultState the message or null.
 */
package com.renvavik.maiot_android.ui.components

import android.content.Context
import androidx.compose.runtime.MutableState
import com.renvavik.maiot_android.R
import com.renvavik.maiot_android.utils.PasswordValidator
import com.renvavik.maiot_android.utils.PasswordValidity

/**
 * Kind 0 handles the result of the install-sources screen, kind 1 is the install gate,
 * other kinds update a password field and its validation message.
 */
@Suppress("UNCHECKED_CAST")
internal class InstallPermissionGate(
    valueState: MutableState<*>,
    private val context: Context,
    resultState: MutableState<*>,
    private val kind: Int,
) : (Any?) -> Unit {
    /**
     * Unchecked casts let the same fields hold lambdas, Booleans or Strings; the kind decides
     * which type each state must carry.
     */
    private val valueState = valueState as MutableState<Any?>
    private val resultState = resultState as MutableState<Any?>

    /**
     * Builds kind 1, with pendingAction as valueState and showDisclosureState as resultState.
     */
    constructor(
        context: Context,
        pendingAction: MutableState<(() -> Unit)?>,
        showDisclosureState: MutableState<Boolean>,
    ) : this(pendingAction, context, showDisclosureState, 1)

    override fun invoke(input: Any?) {
        when (kind) {
            0 -> {
                // The parked action is taken and cleared before the check, so it runs at most
                // once; if installs are still not allowed, the denied handler in resultState runs
                // instead.
                val onGranted = valueState.value as (() -> Unit)?
                valueState.value = null
                if (context.packageManager.canRequestPackageInstalls()) {
                    onGranted?.invoke()
                } else {
                    (resultState.value as () -> Unit)()
                }
            }

            1 -> {
                val onGranted = input as () -> Unit
                // The action runs at once when installs are already allowed; otherwise it is
                // parked and resultState is set to true to show the disclosure.
                if (context.packageManager.canRequestPackageInstalls()) {
                    onGranted()
                } else {
                    valueState.value = onGranted
                    resultState.value = true
                }
            }

            // Kind 2 and every other kind store the text and then store null when it is valid, or
            // the format message when it is not.
            2 -> {
                val password = input as String
                valueState.value = password
                resultState.value =
                    if (PasswordValidator.validate(password) == PasswordValidity.VALID) {
                        null
                    } else {
                        context.getString(R.string.validation_password_format)
                    }
            }

            else -> {
                val password = input as String
                valueState.value = password
                resultState.value =
                    if (PasswordValidator.validate(password) == PasswordValidity.VALID) {
                        null
                    } else {
                        context.getString(R.string.validation_password_format)
                    }
            }
        }
    }
}
