/*
 * Keyboard action that first passes its stored field state to hc.c, with the same argument shape
 * as the keyboard case of PhoneNumberInputAction, and then moves focus down.
 */
package com.renvavik.maiot_android.ui.components.inputs

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import com.google.android.gms.internal.mlkit_common.hc

/**
 * Keyboard action that commits the current field value and then moves focus down.
 */
class MoveFocusKeyboardAction(
    private val focusManager: FocusManager,
    private val label: String,
    private val onValueChange: (String) -> Unit,
    private val onFocusChanged: MutableState<Boolean>,
    private val countryCode: String,
    private val inputType: InputType,
    private val phoneNumber: String,
    private val extension: String,
    private val prefix: String,
    private val suffix: String,
    private val textValue: MutableState<String>,
) : (KeyboardActionScope) -> Unit {
    /**
     * Runs the keyboard action.
     */
    override fun invoke(keyboardActions: KeyboardActionScope) {
        // Arguments follow constructor order, so label, onValueChange and onFocusChanged take the
        // first three slots.
        hc.c(
            label,
            onValueChange,
            onFocusChanged,
            countryCode,
            inputType,
            phoneNumber,
            extension,
            prefix,
            suffix,
            textValue,
        )
        // Focus moves only after hc.c returns, so that call runs while the current field still
        // holds focus.
        focusManager.moveFocus(FocusDirection.Down)
    }
}
