/*
 * Clears the scroll-to-bottom flag, then calls toggle on the view model, in that order.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import kotlinx.coroutines.flow.update

internal class ClearStateAndRefreshJob(private val viewModel: RecorderViewModel2) {
    fun run() {
        viewModel._uiState.update { it.copy(
            shouldScrollToBottom = false
        ) }
        viewModel.toggle()
    }
}
