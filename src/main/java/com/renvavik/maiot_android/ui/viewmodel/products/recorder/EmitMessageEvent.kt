/*
 * Emits a toast event that carries the message and its error flag.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

private suspend fun SmartRecorderViewModel.emitMessageEvent(message: UiMessage, isError: Boolean) {
    messageEvents.emit(ShowToastEvent2(message, isError))
}
