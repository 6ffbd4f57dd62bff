/*
 * Callable wrapper that suspends while the speech engine fetches its result.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

internal class StateRefreshLambda(private val viewModel: SmartRecorderViewModel) {
    suspend operator fun invoke() = viewModel.speechEngine.fetchResult()
}
