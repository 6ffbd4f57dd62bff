/*
 * Emits ResetErrorEvent on the view model's events flow, suspending until emit returns.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecordDetailEvent as ViewAction

/**
 * 向事件流发送 ResetErrorEvent
 */
internal class FlowEmitRoutine(private val viewModel: RecordDetailViewModel) {
    suspend fun invoke() {
        viewModel.events.emit(ViewAction.ResetErrorEvent)
    }
}
