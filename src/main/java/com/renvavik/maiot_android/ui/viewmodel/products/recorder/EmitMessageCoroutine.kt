/*
 * Sends a message and its error flag as an UpdateCache event.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

internal suspend fun RecordDetailViewModel.emitMessageCoroutine(message: UiMessage, isError: Boolean) {
    events.emit(RecordDetailEvent.UpdateCache(message, isError))
}
