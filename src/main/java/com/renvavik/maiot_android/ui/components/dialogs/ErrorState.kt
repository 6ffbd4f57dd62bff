/*
 * Error dialog state with an optional text or resource message that closes after 2000 ms, the same
 * delay it passes to DialogItemBase.
 */
package com.renvavik.maiot_android.ui.components.dialogs

/**
 * 错误提示弹窗状态
 */
data class ErrorState(
    override val message: String? = null,
    override val messageRes: Int? = null
) : DialogItemBase(2000L) {

    // 错误提示 2 秒后自动关闭
    override val autoDismissMs: Long?
        get() = 2000L

    /**
     * Mixes message, messageRes and the 2000 ms delay with factor 31, treating null fields as 0.
     */
    override fun hashCode(): Int {
        var result = message?.hashCode() ?: 0
        result = result * 31 + (messageRes?.hashCode() ?: 0)
        return result * 31 + autoDismissMs.hashCode()
    }

    override fun toString(): String =
        "Error(message=" + message + ", messageRes=" + messageRes + ", autoDismissMs=" + autoDismissMs + ")"
}
