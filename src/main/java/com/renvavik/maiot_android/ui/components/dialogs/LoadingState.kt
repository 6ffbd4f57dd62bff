/*
 * Loading dialog state holding only a resource message; passes null to DialogItemBase and always
 * reports a null text message.
 */
package com.renvavik.maiot_android.ui.components.dialogs

/**
 * 加载中弹窗状态，不自动关闭
 */
data class LoadingState(
    override val messageRes: Int?
) : DialogItemBase(null) {

    override val message: String?
        get() = null

    override fun toString(): String =
        "Loading(message=null, messageRes=" + messageRes + ")"
}
