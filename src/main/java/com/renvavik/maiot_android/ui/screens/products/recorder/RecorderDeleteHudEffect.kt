/*
 * Shows a loading HUD with the deleting message while the recorder state reports files being
 * deleted, and hides it when that flag clears.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State

import com.renvavik.maiot_android.R
import com.renvavik.maiot_android.ui.components.StatusHolder
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderUiState

@Composable
fun RecorderDeleteHudEffect(hudState: StatusHolder, context: Context, uiState: State<RecorderUiState>) {
    val isDeleting = uiState.value.isDeletingFiles
    // Keyed on the flag, so this reruns only when it flips. It also runs on entry, which hides the
    // HUD when nothing is being deleted.
    LaunchedEffect(isDeleting) {
        if (uiState.value.isDeletingFiles) {
            hudState.showLoading(context.getString(R.string.ble_recorder_deleting))
        } else {
            hudState.setVisible(false)
        }
    }
}
