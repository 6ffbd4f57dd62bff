package com.renvavik.maiot_android.ui.viewmodel.products.recorder

/**
 * Emits ResetErrorEvent on the view model's _events flow.
 */
private suspend fun RecordDetailViewModel.emitEventCoroutine() {
    _events.emit(RecordDetailEvent.ResetErrorEvent)
}
