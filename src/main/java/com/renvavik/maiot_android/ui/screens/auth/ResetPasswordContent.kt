/*
 * Lays out the reset-password form as a column of entries separated by spacers: phone or email,
 * the verification code with its send control, new password, confirmation, the submit button and a
 * footer link. Every value, error and flag is hoisted, so the caller owns the states. This
 * composable only reads them for display and hands them, with the coroutine scope and context, to
 * handler objects that may write them. FieldChangeHandler clears the phone and code errors on each
 * edit, and isLoading and isFormValid drive the submit button.
 */
package com.renvavik.maiot_android.ui.screens.auth

import android.content.Context
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import com.google.android.gms.internal.mlkit_common.gc
import com.google.android.gms.internal.mlkit_common.hc
import com.google.android.gms.internal.mlkit_common.ic
import com.google.android.gms.internal.mlkit_vision_barcode.yb
import com.renvavik.maiot_android.ui.components.InstallPermissionGate
import com.renvavik.maiot_android.ui.components.StringFormatAction
import com.renvavik.maiot_android.ui.components.inputs.InputKind
import kotlinx.coroutines.CoroutineScope
import theme.Spacing

/**
 * The phone entry is passed as disabled while isCountingDown is true, so the number a code went to
 * cannot be edited until the countdown ends. Phone edits set phoneError to null, but code edits
 * set verifyCodeError to an empty string. The code entry's error flag is
 * verifyCodeError.value.isNotEmpty(), so typing one digit after a server error hides that message.
 */
@Composable
fun ResetPasswordContent(
	phoneNumber: MutableState<String>,
	phoneLabel: String,
	verifyCode: MutableState<String>,
	coroutineScope: CoroutineScope,
	context: Context,
	newPassword: MutableState<String>,
	newPasswordLabel: String,
	confirmPassword: MutableState<String>,
	onChangeSuccess: () -> Unit,
	loadingText: String,
	submitText: String,
	footerText: String,
	onFooterClick: () -> Unit,
	phoneError: MutableState<String?>,
	isCountingDown: MutableState<Boolean>,
	verifyCodeError: MutableState<String>,
	canSendCode: State<Boolean>,
	countdownSeconds: MutableState<Int>,
	isSendingCode: MutableState<Boolean>,
	newPasswordError: MutableState<String?>,
	isFormValid: State<Boolean>,
	isLoading: MutableState<Boolean>) {
	// 手机号/邮箱输入框
	hc.a(
		phoneNumber.value,
		FieldChangeHandler(phoneNumber, phoneError, FieldChangeHandler.CHANGE_PHONE),
		InputKind.PHONE_OR_EMAIL,
		focusLabel = phoneLabel,
		isEnabled = !isCountingDown.value,
		phoneErrorText = phoneError.value
	)
	Spacer(Modifier.height(Spacing.itemSpacing))

	// 验证码输入框（含发送验证码按钮）
	ic.a(
		verifyCode.value,
		FieldChangeHandler(verifyCode, verifyCodeError, FieldChangeHandler.CHANGE_VERIFY_CODE),
		null,
		false,
		verifyCodeError.value.isNotEmpty(),
		verifyCodeError.value,
		canSendCode.value,
		isCountingDown.value,
		countdownSeconds.value,
		AuthLaunchAction(coroutineScope, canSendCode, isSendingCode, context, phoneNumber, isCountingDown, countdownSeconds, phoneError, 0)
	)
	Spacer(Modifier.height(Spacing.itemSpacing))

	// 新密码输入框
	gc.c(
		newPassword.value,
		InstallPermissionGate(newPassword, context, newPasswordError, 2),
		label = newPasswordLabel,
		isPasswordField = true,
		supportingText = newPasswordError.value,
		onImeAction = StringFormatAction(context, 1),
		imeAction = ImeAction.Next
	)
	Spacer(Modifier.height(Spacing.itemSpacing))

	// 确认新密码输入框
	gc.a(
		confirmPassword.value,
		{ v: String -> confirmPassword.value = v },
		newPassword.value,
		null,
		false,
		AuthSyncAction(isFormValid, isLoading, context, coroutineScope, newPassword, newPasswordError, onChangeSuccess, phoneNumber, verifyCode, confirmPassword, verifyCodeError, phoneError)
	)
	Spacer(Modifier.height(Spacing.sectionSpacing))

	// The label is loadingText while isLoading is true and submitText otherwise. The enabled flag
	// passed is isFormValid. The handler receives the same states as the one given to the
	// confirmation entry.
	yb.b(
		if (isLoading.value) loadingText else submitText,
		AuthSyncAction(context, coroutineScope, newPassword, newPasswordError, isFormValid, isLoading, onChangeSuccess, phoneNumber, verifyCode, confirmPassword, verifyCodeError, phoneError),
		isEnabled = isFormValid.value,
		isLoading = isLoading.value
	)
	Spacer(Modifier.height(Spacing.sectionSpacing))

	// 返回按钮
	yb.a(actionText = footerText, onBackToLoginClick = onFooterClick)
}
