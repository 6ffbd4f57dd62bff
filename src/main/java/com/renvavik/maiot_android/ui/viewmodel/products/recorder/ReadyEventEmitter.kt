/*
 * Emits the Ready recording state on the view model's message event stream.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

class ReadyEventEmitter(
    private val viewModel: SmartRecorderViewModel,
) {
    suspend fun run() {
        this.viewModel.messageEvents.emit(SmartRecorderViewModel.RecordingState.Ready)
    }
}
