/*
 * Emits a StoppedState event on the view model's message events flow.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

internal class EmitEventLambda(
    private val viewModel: SmartRecorderViewModel
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /** The launch form ViewModelActions uses (view model, no continuation yet). */
    constructor(viewModel: SmartRecorderViewModel, @Suppress("UNUSED_PARAMETER") c: kotlin.coroutines.Continuation<*>?) : this(viewModel)

    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = invoke()

    suspend operator fun invoke() {
        viewModel.messageEvents.emit(RecorderMessageEvent.StoppedState)
    }
}
