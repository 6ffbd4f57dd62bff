/*
 * Calls summarizeText on RecordDetailViewModel with text set to null and no other arguments.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

// 恢复 RecordDetailViewModel 中被挂起的调用
private class SuspendingCallContinuation(private val viewModel: RecordDetailViewModel) {
    suspend fun invoke() {
        viewModel.summarizeText(
            text = null
        )
    }
}
