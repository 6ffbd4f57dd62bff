/*
 * Passes a pending scan string and its bind source to the view model for binding. It does nothing
 * when the string is null, empty or only whitespace.
 */
package com.renvavik.maiot_android.ui.screens.home

import com.renvavik.maiot_android.ui.viewmodel.home.HomeViewModel
import app.model.BindSource
import com.renvavik.maiot_android.ui.viewmodel.home.pendingCodeBind

/**
 * 处理待处理扫码结果
 * @param pendingScanResult 待处理的扫码结果
 * @param viewModel HomeViewModel 实例
 * @param pendingBindSource 待处理的绑定来源
 */
internal suspend fun PendingScanBinder(
    pendingScanResult: String?,
    viewModel: HomeViewModel,
    pendingBindSource: BindSource
) {
    if (pendingScanResult != null) {
        if (!pendingScanResult.isBlank()) viewModel.pendingCodeBind(
            pendingScanResult,
            pendingBindSource
        )
    }
}
