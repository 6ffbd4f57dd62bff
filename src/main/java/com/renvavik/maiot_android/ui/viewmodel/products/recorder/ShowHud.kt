package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import com.renvavik.maiot_android.ui.components.MessageLevel

/**
 * 显示 HUD 提示消息
 */
data class ShowHud(val message: UiMessage, val type: MessageLevel) : RecorderBaseState()
