/*
 * Emits a StoppedState event on the view model's message events flow.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

internal class EmitEventLambda(
    private val viewModel: SmartRecorderViewModel
) {
    suspend operator fun invoke() {
        viewModel.messageEvents.emit(RecorderMessageEvent.StoppedState)
    }
}
