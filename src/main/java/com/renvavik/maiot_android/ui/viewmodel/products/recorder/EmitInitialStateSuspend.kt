/*
 * Emits a single DismissLoading event on the detail event stream.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

internal suspend fun RecordDetailViewModel.emitInitialState() {
    _events.emit(RecordDetailEvent.DismissLoading)
}
