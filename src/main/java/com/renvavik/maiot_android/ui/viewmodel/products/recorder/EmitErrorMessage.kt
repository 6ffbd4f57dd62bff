/*
 * Wraps a message as an ERROR-level event and emits it on the view model's event flow.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import com.renvavik.maiot_android.ui.components.MessageLevel

suspend fun RecorderBluetoothViewModel.emitErrorMessage(message: UiMessage) {
    _eventFlow.emit(RecorderUiEvent_LevelMessage(message, MessageLevel.ERROR))
}
