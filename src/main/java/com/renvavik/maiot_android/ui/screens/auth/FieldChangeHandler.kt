/*
 * Writes an edited or selected value into one Compose state and adjusts a companion state, with
 * changeKind choosing the rule. Each field gets its own instance, passed as its change callback, a
 * Function1 that takes the new value.
 */
package com.renvavik.maiot_android.ui.screens.auth

import androidx.compose.runtime.MutableState
import com.renvavik.maiot_android.utils.PasswordValidator
import language.LanguageItem
import app.entity.RecordingEntity

@Suppress("UNCHECKED_CAST")
class FieldChangeHandler(targetState: MutableState<*>, secondaryState: MutableState<*>, private val changeKind: Int) : Function1<Any?, Unit> {

	/**
	 * These casts are unchecked, so each branch must store the type the wrapped state really
	 * holds; nothing verifies that here.
	 */
	private val targetState = targetState as MutableState<Any?>
	private val secondaryState = secondaryState as MutableState<Any?>

	companion object {
		const val CHANGE_PHONE = 0
		const val CHANGE_VERIFY_CODE = 1
		const val CHANGE_CONFIRM_PASSWORD = 2
		const val CHANGE_PASSWORD = 3
		const val CHANGE_USERNAME = 4
		const val CHANGE_USERNAME_ERROR = 5
		const val SELECT_RECORDING = 6
		const val SELECT_LANGUAGE = 7
	}

	override fun invoke(p1: Any?) {
		when (changeKind) {

			// This branch only ever clears the error, never sets it: a 7-character value leaves an
			// existing error in place.
			CHANGE_PASSWORD -> {
				targetState.value = p1 as String
				// 密码长度达到 8 位时清除错误提示
				if (secondaryState.value != null && p1.length >= 8) {
					secondaryState.value = null
				}
			}

			CHANGE_PHONE, CHANGE_USERNAME -> {
				targetState.value = p1 as String
				secondaryState.value = null
			}

			CHANGE_VERIFY_CODE -> {
				targetState.value = p1 as String
				// This error state holds a non-null String, so "" rather than null means no error.
				secondaryState.value = ""
			}

			CHANGE_CONFIRM_PASSWORD -> {
				targetState.value = p1 as String
				if (secondaryState.value != null && PasswordValidator.isValid(p1)) {
					secondaryState.value = null
				}
			}

			CHANGE_USERNAME_ERROR -> {
				targetState.value = p1 as String
				secondaryState.value = ""
			}

			SELECT_RECORDING -> {
				targetState.value = p1 as RecordingEntity
				secondaryState.value = true
			}

			SELECT_LANGUAGE -> {
				targetState.value = (p1 as LanguageItem).value
				secondaryState.value = false
			}

			else -> {
				targetState.value = p1 as String
				secondaryState.value = null
			}
		}
	}
}
