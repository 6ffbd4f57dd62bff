/*
 * An action that steps one digit of a four-digit value up or down and reports the new number. It
 * steps a copy, so the caller's array is left unchanged, and takes the position from indexState
 * when invoked.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder

import androidx.compose.runtime.MutableIntState

class DigitStepper(
    private val digits: IntArray,
    private val onValueChange: (Int) -> Unit,
    private val indexState: MutableIntState,
    private val direction: Int
) : () -> Unit {

    override fun invoke() {
        val digits = digits.copyOf()
        val index = indexState.intValue
        // A direction of 0 steps down and any other value steps up. Adding 9 keeps the remainder
        // non-negative, because Kotlin's % keeps the sign of the left operand.
        if (direction == 0) {
            // step the selected digit down, wrapping 0 to 9
            digits[index] = (digits[index] + 9) % 10
        } else {
            // step the selected digit up, wrapping 9 to 0
            digits[index] = (digits[index] + 1) % 10
        }
        // The first element is the most significant digit, so digits 0, 4, 0, 9 give 409.
        val result = digits[0] * 1000 + digits[1] * 100 + digits[2] * 10 + digits[3]
        onValueChange(result)
    }
}
