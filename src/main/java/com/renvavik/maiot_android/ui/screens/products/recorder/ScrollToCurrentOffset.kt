/*
 * Jumps to the bottom once on first composition, using maxValue as it is at that moment.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

@Composable
internal fun ScrollToBottom(
    scrollState: ScrollState,
) {
    LaunchedEffect(Unit) {
        scrollState.scrollTo(scrollState.maxValue)
    }
}
