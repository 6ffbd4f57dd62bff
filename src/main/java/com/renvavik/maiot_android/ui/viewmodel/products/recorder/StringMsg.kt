package com.renvavik.maiot_android.ui.viewmodel.products.recorder

/** 用于展示错误消息等字符串。 */
data class StringMsg(val message: String) : UiMessage()
