/*
 * Forwards every value from the path helper's stateFlow to onStateChanged, suspending for as long
 * as the coroutine collects.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import kotlinx.coroutines.CoroutineScope

class CollectRecordingStateLambda(private val viewModel: RecorderViewModel2) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.getPathHelper().stateFlow.collect { value ->
            viewModel.onStateChanged(value)
        }
    }
}
