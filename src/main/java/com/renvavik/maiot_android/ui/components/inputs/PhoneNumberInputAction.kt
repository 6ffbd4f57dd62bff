/*
 * Packs two input-field handlers into one function object. The secondary constructors fix
 * caseIndex to 0 or 1 and store either the optional value callback or a field name in the untyped
 * subject slot, which invoke casts back by the same index. Case 0 trims typed text and reports it
 * through onPhoneChange. Only while the error flag is up does it also store a value rebuilt by
 * hc.b from the number parts and pass that value on. Case 1 hands all stored state plus the field
 * name to hc.c.
 */
package com.renvavik.maiot_android.ui.components.inputs

import androidx.compose.runtime.MutableState
import com.google.android.gms.internal.mlkit_common.hc

/**
 * Action shared by the phone-number input fields.
 *
 * Case 0 handles a changed text value, case 1 handles the keyboard action.
 */
class PhoneNumberInputAction private constructor(
    private val caseIndex: Int,
    private val countryCode: String,
    private val onPhoneChange: (String) -> Unit,
    private val showError: MutableState<Boolean>,
    private val areaCode: String,
    private val inputType: InputType,
    private val phoneNumber: String,
    private val extension: String,
    private val label: String,
    private val inputText: MutableState<String>,
    private val subject: Any?,
) : (Any) -> Unit {
    /**
     * Creates the action that handles a changed value.
     */
    constructor(
        inputType: InputType,
        onPhoneChange: (String) -> Unit,
        onValueChange: ((String) -> Unit)?,
        showError: MutableState<Boolean>,
        countryCode: String,
        areaCode: String,
        phoneNumber: String,
        extension: String,
        label: String,
        inputText: MutableState<String>,
    ) : this(
        caseIndex = 0,
        countryCode = countryCode,
        onPhoneChange = onPhoneChange,
        showError = showError,
        areaCode = areaCode,
        inputType = inputType,
        phoneNumber = phoneNumber,
        extension = extension,
        label = label,
        inputText = inputText,
        subject = onValueChange,
    )

    /**
     * Creates the action that handles the keyboard action of a field.
     */
    constructor(
        countryCode: String,
        onPhoneChange: (String) -> Unit,
        showError: MutableState<Boolean>,
        areaCode: String,
        inputType: InputType,
        phoneNumber: String,
        extension: String,
        label: String,
        fieldName: String,
        inputText: MutableState<String>,
    ) : this(
        caseIndex = 1,
        countryCode = countryCode,
        onPhoneChange = onPhoneChange,
        showError = showError,
        areaCode = areaCode,
        inputType = inputType,
        phoneNumber = phoneNumber,
        extension = extension,
        label = label,
        inputText = inputText,
        subject = fieldName,
    )

    /**
     * Runs the selected action with the value produced by the field.
     */
    override fun invoke(value: Any) {
        when (caseIndex) {
            0 -> {
                // Only the first constructor sets caseIndex 0, so subject here is always the
                // onValueChange it received, which may be null.
                val callback = subject as ((String) -> Unit)?
                val input = value as String
                // Phone-only fields keep at most 11 digits, other fields at most 100 characters.
                val sanitized = if (inputType == InputType.PHONE_ONLY) {
                    // Example: "+1 (555) 123-4567-89" keeps the digits 1555123456789 and is cut to
                    // "15551234567".
                    input.filter { it.isDigit() }.take(11)
                } else {
                    input.take(100)
                }
                // The trimmed text is reported first, whether or not the rebuild below runs.
                onPhoneChange(sanitized)
                // With the error flag off or the trimmed text empty, inputText and the callback
                // are left untouched.
                if (showError.value && sanitized.isNotEmpty()) {
                    val nextValue = hc.b(
                        countryCode,
                        inputType,
                        areaCode,
                        phoneNumber,
                        extension,
                        label,
                        sanitized,
                    )
                    // The rebuilt value, not the trimmed input, goes to inputText and then to the
                    // optional callback, in that order.
                    inputText.value = nextValue
                    callback?.invoke(nextValue)
                }
            }
            else -> {
                // Only the second constructor sets caseIndex 1, and it stores fieldName in
                // subject.
                val fieldName = subject as String
                hc.c(
                    countryCode,
                    onPhoneChange,
                    showError,
                    areaCode,
                    inputType,
                    phoneNumber,
                    extension,
                    label,
                    fieldName,
                    inputText,
                )
            }
        }
    }
}
