/*
 * Clears the scroll-to-bottom flag in the recorder UI state and leaves every other field
 * unchanged.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import kotlinx.coroutines.flow.update
// These pieces run on the RCSP view model; RecorderViewModel2.kt is the first commit's other form of it
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderViewModel as RecorderViewModel2

internal class ResetUiStateJob(private val viewModel: RecorderViewModel2) {
    fun run() {
        viewModel._uiState.update { it.copy(
            shouldScrollToBottom = false,
        ) }
    }
}
