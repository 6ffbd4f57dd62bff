/*
 * Sends ResetErrorEvent through the detail view model's events flow when run.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

class EmitResetStateCoroutine(
    private val viewModel: RecordDetailViewModel,
) {
    suspend fun run() {
        viewModel.events.emit(ResetErrorEvent)
    }
}
