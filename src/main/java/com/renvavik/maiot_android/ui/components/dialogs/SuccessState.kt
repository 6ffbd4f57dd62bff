/*
 * Success dialog state holding only a resource message, with a text message that is always null
 * and a 1500 ms auto-dismiss also passed to DialogItemBase.
 */
package com.renvavik.maiot_android.ui.components.dialogs

/**
 * 成功提示弹窗状态
 */
data class SuccessState(
    override val messageRes: Int?
) : DialogItemBase(1500L) {

    override val message: String?
        get() = null

    // 成功提示 1.5 秒后自动关闭
    override val autoDismissMs: Long?
        get() = 1500L

    /**
     * Only messageRes and the delay feed the hash, since message is always null.
     */
    override fun hashCode(): Int {
        val result = messageRes?.hashCode() ?: 0
        return result * 31 + autoDismissMs.hashCode()
    }

    override fun toString(): String =
        "Success(message=null, messageRes=" + messageRes + ", autoDismissMs=" + autoDismissMs + ")"
}
