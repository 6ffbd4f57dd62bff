/*
 * Emits ErrorState on the view model's messageEvents when run in a coroutine.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import kotlinx.coroutines.CoroutineScope

class EmitResetEventLambda(private val viewModel: SmartRecorderViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.messageEvents.emit(ErrorState.INSTANCE)
    }
}
