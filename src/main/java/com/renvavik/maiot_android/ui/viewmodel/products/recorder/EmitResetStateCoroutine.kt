/*
 * Sends ResetErrorEvent through the detail view model's events flow when run.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import com.renvavik.maiot_android.ui.viewmodel.products.recorder.ResetErrorEvent.INSTANCE as ResetErrorEvent

class EmitResetStateCoroutine(
    private val viewModel: RecordDetailViewModel,
) {
    suspend fun run() {
        viewModel.events.emit(ResetErrorEvent)
    }
}
