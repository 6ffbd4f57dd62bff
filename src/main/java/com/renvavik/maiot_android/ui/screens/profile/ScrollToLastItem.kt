/*
 * Suspending action that jumps a LazyListState to the last log entry in UiState2. Because it
 * suspends, it must be called from a coroutine.
 */
package com.renvavik.maiot_android.ui.screens.profile

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import com.renvavik.maiot_android.ui.viewmodel.products.ble.UiState2

/** Scrolls the list to its last entry when the UI state holds any entries. */
class ScrollToLastItem(
    private val listState: LazyListState,
    private val uiState: State<UiState2>,
) {
    suspend operator fun invoke() {
        // Without this guard an empty log would give lastIndex -1, which is not a valid scroll
        // target.
        if (uiState.value.logs.isNotEmpty()) {
            // Jumps straight to the item with no animation. For example, 5 logs scroll to index 4.
            listState.scrollToItem(uiState.value.logs.lastIndex)
        }
    }
}
