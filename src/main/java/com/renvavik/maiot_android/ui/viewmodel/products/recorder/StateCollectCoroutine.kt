package com.renvavik.maiot_android.ui.viewmodel.products.recorder

/**
 * Emits a NavigateToSmartRecorder event with this view model's cardId on eventFlow.
 */
private suspend fun RecorderBluetoothViewModel.stateCollectCoroutine() {
    eventFlow.emit(
        RecorderBluetoothEvent.NavigateToSmartRecorder(
            cardId = cardId
        )
    )
}
