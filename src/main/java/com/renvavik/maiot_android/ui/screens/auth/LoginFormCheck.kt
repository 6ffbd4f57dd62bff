/*
 * Puts two unrelated no-argument callbacks behind one class and picks the branch from variant.
 * first, second and third are cast to whatever the chosen branch needs, so the caller must pass
 * them in that branch's order and types.
 */
package com.renvavik.maiot_android.ui.screens.auth

import android.content.Context
import androidx.compose.runtime.MutableState
import com.renvavik.maiot_android.R
import com.renvavik.maiot_android.ui.components.StatusHolder
import com.renvavik.maiot_android.utils.PasswordValidator

/**
 * 登录页的无参回调，按 [variant] 区分：
 * - 0：校验账号格式（[flag] 为真时按手机号，否则按邮箱），且两个状态均未置位时返回 true；
 * - 其他：[flag] 为真时提示当前任务进行中无法返回，否则执行返回回调。
 */
class LoginFormCheck(
    private val flag: Boolean,
    private val first: Any,
    private val second: Any,
    private val third: Any,
    private val variant: Int,
) : () -> Any {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any {
        when (variant) {
            0 -> {
                // The MutableState<String> and MutableState<Boolean> casts check only MutableState
                // at runtime, so a state holding another type fails only when its value is used.
                // StatusHolder and Context are checked at the cast itself.
                val account = first as MutableState<String>
                val firstDisabled = second as MutableState<Boolean>
                val secondDisabled = third as MutableState<Boolean>
                val accountValue = account.value
                val isValidAccount = if (flag) {
                    PasswordValidator.isValidPhone(accountValue)
                } else {
                    Regex(
                        "^[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}$"
                    ).matches(accountValue)
                }
                return isValidAccount && !firstDisabled.value && !secondDisabled.value
            }
            else -> {
                val statusHolder = first as StatusHolder
                val context = second as Context
                val onBack = third as () -> Any?
                if (flag) {
                    val message = context.getString(R.string.ble_recorder_active_task_back_blocked)
                    statusHolder.showError(message)
                } else {
                    onBack()
                }
                // This branch always returns Unit, and any value onBack returns is discarded.
                return Unit
            }
        }
    }
}
