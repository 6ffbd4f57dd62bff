/*
 * Builds the login form by passing shared MutableState objects and cached callbacks down to a
 * fixed sequence of calls with spacers between them. Every callback is kept in the composer's
 * remembered slots and replaced only when its key checks are true or the slot is still
 * Composer.Empty, so recompositions reuse the same instances. The caller owns the text, error,
 * agreement and mode states, and the handlers share them, so a handler's edits show up here on the
 * next recomposition. The password done action and the login button callback use the same six key
 * checks and are replaced together.
 */
package com.renvavik.maiot_android.ui.screens.auth

import android.content.Context
import androidx.compose.foundation.layout.c_2
import androidx.compose.foundation.layout.d0_2
import androidx.compose.foundation.layout.k2_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Composer as ComposerImpl
import androidx.compose.runtime.P
import androidx.compose.runtime.f
import androidx.compose.runtime.h
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.r_2
import com.google.android.gms.internal.mlkit_common.gc
import com.google.android.gms.internal.mlkit_common.hc
import com.google.android.gms.internal.mlkit_vision_barcode.yb
import com.renvavik.maiot_android.data.manager.AgreementAction
import com.renvavik.maiot_android.ui.components.PermissionRequestAction
import com.renvavik.maiot_android.ui.components.dialogs.StateUpdateLambda
import com.renvavik.maiot_android.ui.components.inputs.InputKind
import com.renvavik.maiot_android.ui.components.inputs.SearchFieldAction
import com.renvavik.maiot_android.ui.components.layouts.agreementRow
import dimens.Spacing
import kotlinx.coroutines.CoroutineScope

/**
 * 登录页表单内容。
 *
 * 依次包含账号输入框、密码输入框、协议勾选行、登录按钮及底部操作区；
 * 按钮文案随 [isPasswordMode] 切换。
 */
@Suppress("UNCHECKED_CAST")
class LoginPageComposable(
    private val phoneNumber: MutableState<String>,
    private val password: MutableState<String>,
    private val context: Context,
    private val agreedToTerms: MutableState<Boolean>,
    private val coroutineScope: CoroutineScope,
    private val onRegisterClick: () -> Unit,
    private val navigator: (String) -> Unit,
    private val codeLoginLabel: String,
    private val passwordLoginLabel: String,
    private val title: String,
    private val onBackClick: () -> Unit,
    private val subtitle: String,
    private val onForgotPasswordClick: () -> Unit,
    private val phoneError: MutableState<String?>,
    private val passwordError: MutableState<String?>,
    private val isLoading: State<Boolean>,
    private val isPasswordMode: MutableState<Boolean>,
) : (d0_2, Composer, Int) -> Unit {
    /**
     * layoutScope is never read. Compose matches rememberedValue calls to slots by position, so a
     * full pass reads and writes slots in the same fixed order every time; adding, removing or
     * reordering one cached callback below shifts every slot after it.
     */
    override fun invoke(layoutScope: d0_2, composer: Composer, changed: Int) {
        val composerImpl = composer as ComposerImpl
        // Both arguments come from changed: the first is bit 0, and the second is true when the
        // 0x11 bits are not exactly 16. For example, changed = 16 gives a second argument of
        // false, while changed = 0 or 17 gives true.
        if (composerImpl.P(changed and 1, (changed and 0x11) != 16)) {
            // 账号输入
            val phoneValue = phoneNumber.value
            val phoneErrorValue = phoneError.value
            // The slot keeps the previous FieldChangeHandler (variant 2 over phoneNumber and
            // phoneError). A new one is stored only when the check on phoneNumber is true or
            // nothing is remembered yet.
            var phoneHandler = composerImpl.rememberedValue()
            if (composerImpl.f(phoneNumber) || phoneHandler === Composer.Empty) {
                phoneHandler = FieldChangeHandler(phoneNumber, phoneError, 2)
                composerImpl.updateRememberedValue(phoneHandler)
            }
            var clearPhoneError = composerImpl.rememberedValue()
            // This slot has no key check, so the StateUpdateLambda built on first composition
            // stays in place for the life of the slot.
            if (clearPhoneError === Composer.Empty) {
                clearPhoneError = StateUpdateLambda(phoneError as MutableState<Any?>, 6)
                composerImpl.updateRememberedValue(clearPhoneError)
            }

            // phoneNumber.value and phoneError.value were read during composition, so a change to
            // either state recomposes this content and passes the new values here.
            hc.a(
                phoneValue,
                phoneHandler as (String) -> Unit,
                InputKind.PHONE_OR_EMAIL,
                null,
                null,
                false,
                phoneErrorValue,
                clearPhoneError as (String?) -> Unit,
                composerImpl,
                817889664,
                1336,
            )

            // fieldSpacing follows the account and password blocks, and sectionSpacing follows the
            // agreement row and the button; every spacer starts from the same base modifier.
            val fieldSpacing = Spacing.fieldSpacing
            val modifier = r_2.a
            c_2.e(composerImpl, k2_2.d(modifier, fieldSpacing))

            // 密码输入
            val passwordValue = password.value
            // Follows the same remember rule as the phone handler but uses FieldChangeHandler
            // variant 3 over password and passwordError.
            val passwordChanged = composerImpl.f(password)
            var passwordHandler = composerImpl.rememberedValue()
            if (passwordChanged || passwordHandler === Composer.Empty) {
                passwordHandler = FieldChangeHandler(password, passwordError, 3)
                composerImpl.updateRememberedValue(passwordHandler)
            }
            val passwordErrorValue = passwordError.value
            var clearPasswordError = composerImpl.rememberedValue()
            if (clearPasswordError === Composer.Empty) {
                clearPasswordError = StateUpdateLambda(passwordError as MutableState<Any?>, 4)
                composerImpl.updateRememberedValue(clearPasswordError)
            }

            // 密码框的输入法完成动作
            val doneKeysChanged = composerImpl.f(phoneNumber) or composerImpl.h(context) or
                composerImpl.f(password) or composerImpl.f(agreedToTerms) or
                composerImpl.h(coroutineScope) or composerImpl.f(onRegisterClick)
            // Kotlin's or evaluates every operand, so all six checks run on each composition
            // instead of stopping at the first true one. The SearchFieldAction is rebuilt if any
            // of them is true.
            var onPasswordDone = composerImpl.rememberedValue()
            if (doneKeysChanged || onPasswordDone === Composer.Empty) {
                onPasswordDone = SearchFieldAction(
                    isLoading,
                    isPasswordMode,
                    context,
                    coroutineScope,
                    phoneNumber,
                    phoneError,
                    password,
                    passwordError,
                    agreedToTerms,
                    onRegisterClick,
                )
                composerImpl.updateRememberedValue(onPasswordDone)
            }

            gc.c(
                passwordValue,
                passwordHandler as (String) -> Unit,
                null,
                null,
                false,
                false,
                0,
                passwordErrorValue,
                clearPasswordError as (String?) -> Unit,
                null,
                7,
                onPasswordDone as () -> Unit,
                composerImpl,
                805306368,
                1276,
            )

            c_2.e(composerImpl, k2_2.d(modifier, fieldSpacing))

            // 协议勾选
            val agreed = agreedToTerms.value
            // agreed was read above, so toggling agreedToTerms recomposes the row. The toggle is
            // StateUpdateLambda variant 5, rebuilt when the check on agreedToTerms is true.
            var onToggleAgreement = composerImpl.rememberedValue()
            if (composerImpl.f(agreedToTerms) || onToggleAgreement === Composer.Empty) {
                onToggleAgreement = StateUpdateLambda(agreedToTerms as MutableState<Any?>, 5)
                composerImpl.updateRememberedValue(onToggleAgreement)
            }
            // Both agreement callbacks wrap the same navigator and differ only in AgreementAction
            // variant 1 or 2. Each one is rebuilt when the check on navigator is true.
            var navigateToAgreement = composerImpl.rememberedValue()
            if (composerImpl.f(navigator) || navigateToAgreement === Composer.Empty) {
                navigateToAgreement = AgreementAction(navigator, 1)
                composerImpl.updateRememberedValue(navigateToAgreement)
            }
            var navigateToPrivacyPolicy = composerImpl.rememberedValue()
            if (composerImpl.f(navigator) || navigateToPrivacyPolicy === Composer.Empty) {
                navigateToPrivacyPolicy = AgreementAction(navigator, 2)
                composerImpl.updateRememberedValue(navigateToPrivacyPolicy)
            }

            agreementRow(
                agreed,
                onToggleAgreement as (Boolean) -> Unit,
                navigateToAgreement as () -> Unit,
                navigateToPrivacyPolicy as () -> Unit,
                null,
                composerImpl,
                0,
            )

            val sectionSpacing = Spacing.sectionSpacing
            c_2.e(composerImpl, k2_2.d(modifier, sectionSpacing))

            // 登录按钮
            val buttonText = if (isPasswordMode.value) codeLoginLabel else passwordLoginLabel
            val loginKeysChanged = composerImpl.f(phoneNumber) or composerImpl.h(context) or
                composerImpl.f(password) or composerImpl.f(agreedToTerms) or
                composerImpl.h(coroutineScope) or composerImpl.f(onRegisterClick)
            // These are the same six checks as the password done action, so onPasswordDone and
            // onLoginClick are always replaced on the same passes.
            var onLoginClick = composerImpl.rememberedValue()
            if (loginKeysChanged || onLoginClick === Composer.Empty) {
                onLoginClick = PermissionRequestAction(
                    context,
                    coroutineScope,
                    phoneNumber,
                    phoneError,
                    password,
                    passwordError,
                    agreedToTerms,
                    isPasswordMode,
                    onRegisterClick,
                )
                composerImpl.updateRememberedValue(onLoginClick)
            }

            // When isPasswordMode is true the text is codeLoginLabel, otherwise
            // passwordLoginLabel. isLoading.value and isPasswordMode.value are read at composition
            // time, so the flags passed here are snapshots refreshed on each recomposition.
            yb.b(
                buttonText,
                onLoginClick as () -> Unit,
                null,
                isLoading.value,
                isPasswordMode.value,
                composerImpl,
                0,
                4,
            )

            c_2.e(composerImpl, k2_2.d(modifier, sectionSpacing))

            // title, subtitle, onBackClick and onForgotPasswordClick come straight from the
            // constructor with no remembered wrapper, so the same instances are passed on every
            // composition.
            yb.a(
                null,
                title,
                onBackClick,
                subtitle,
                onForgotPasswordClick,
                composerImpl,
                0,
                1,
            )
        } else {
            // On a skip no slot is read or written, and the content emitted earlier stays as it
            // was.
            composerImpl.skipToGroupEnd()
        }
    }

}
