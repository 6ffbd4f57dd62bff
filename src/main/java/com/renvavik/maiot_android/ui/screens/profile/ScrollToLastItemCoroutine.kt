/*
 * Passes the index of the last log entry to the list state's f call. When there are no logs the
 * call is skipped, so an index of -1 is never passed.
 */
package com.renvavik.maiot_android.ui.screens.profile

import androidx.compose.foundation.lazy.f0_2
import androidx.compose.foundation.lazy.f
import androidx.compose.runtime.State
import com.renvavik.maiot_android.ui.viewmodel.products.ble.BleUiState

/** Scrolls the list to its last entry when there is at least one. */
internal suspend fun scrollToLastItemCoroutine(listState: f0_2, uiState: State<BleUiState>) {
    if (uiState.value.logs.isNotEmpty()) {
        listState.f(uiState.value.logs.size - 1)
    }

}
