/*
 * Scrolls the recordings list back to its first item whenever the id of the first recording
 * changes to a non-null value.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

@Composable
internal fun LoadRecordingsAction(
    firstRecordingId: String?,
    recordingsListState: LazyListState,
) {
    LaunchedEffect(firstRecordingId) {
        if (firstRecordingId != null) {
            recordingsListState.scrollToItem(0)
        }
    }
}
