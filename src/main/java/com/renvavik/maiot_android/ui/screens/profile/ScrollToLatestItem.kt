/*
 * Scrolls a lazy list to its last log entry, and does nothing when there are no logs.
 */
package com.renvavik.maiot_android.ui.screens.profile

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import com.renvavik.maiot_android.ui.viewmodel.products.ble.UiState

suspend fun scrollToLatestItem(listState: LazyListState, uiState: State<UiState>) {
    if (uiState.value.logs.isEmpty()) {
        return
    } else {
        // The last index is size minus one, so five logs scroll to item 4.
        listState.scrollToItem(uiState.value.logs.size - 1)
    }
}
