/*
 * Collects the view model's event flow for as long as the flow emits and the calling coroutine is
 * active.
 */
package com.renvavik.maiot_android.ui.screens.home

import android.content.Context
import android.widget.Toast
import com.renvavik.maiot_android.R
import com.renvavik.maiot_android.ui.viewmodel.home.HomeViewModel
import com.renvavik.maiot_android.ui.viewmodel.home.ShowToastRes

/**
 * 收集 ViewModel 事件流
 * 以消息提示展示事件并通知扫码结果已消费
 * @param viewModel HomeViewModel 实例
 * @param context 上下文
 * @param onScanResultConsumed 扫码结果消费回调
 */
internal suspend fun ScanResultCollector(
    viewModel: HomeViewModel,
    context: Context,
    onScanResultConsumed: () -> Unit
) {
    viewModel.eventFlow.collect { message ->
        if (message is ShowToastRes) Toast.makeText(context, R.string.home_invalid_machine_code_format, Toast.LENGTH_SHORT).show()
        // Only the invalid-code event carries a toast; this runs after it for every event, not
        // just scan-related ones.
        onScanResultConsumed()
    }
}
