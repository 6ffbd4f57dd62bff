/*
 * Resets the editable draft to a fresh copy of the saved settings whenever they change, discarding
 * any unsaved draft edits.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState

@Composable
internal fun SyncDraftSettings(
    settingValues: Map<Int, Int>,
    settingDraftValues: MutableState<Map<Int, Int>>,
) {
    LaunchedEffect(settingValues) {
        settingDraftValues.value = settingValues.toMutableMap()
    }
}
