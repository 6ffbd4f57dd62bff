/*
 * Clears the scroll-to-bottom flag in the recorder UI state and leaves every other field
 * unchanged.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import kotlinx.coroutines.flow.update

internal class ResetUiStateJob(private val viewModel: RecorderViewModel2) {
    fun run() {
        viewModel._uiState.update { it.copy(
            shouldScrollToBottom = false,
        ) }
    }
}
