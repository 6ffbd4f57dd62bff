/*
 * Resets the detail view model's progress to 0 when the audio player is found playing while any
 * tab other than index 0 is active.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State

import com.renvavik.maiot_android.ui.components.audio.MachineCodeAudioPlayer
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecordDetailViewModel
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecordUiState

@Composable
fun RecorderAutoStopEffect(audioPlayerState: MachineCodeAudioPlayer, viewModel: RecordDetailViewModel, uiState: State<RecordUiState>) {
    val isPlaying = audioPlayerState.isPlaying
    val activeTab = uiState.value.activeTab
    // Restarts when the playing result or the active tab read during composition changes, then
    // rechecks both the player and the current tab before resetting.
    LaunchedEffect(isPlaying, activeTab) {
        if (audioPlayerState.isPlaying && uiState.value.activeTab != 0) {
            viewModel.setProgress(0)
        }
    }
}
