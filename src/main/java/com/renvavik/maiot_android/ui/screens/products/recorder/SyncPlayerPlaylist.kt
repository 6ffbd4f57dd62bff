/*
 * Feeds the view model's timeline list into the audio player's segments while the player reports
 * that it is loading.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import com.renvavik.maiot_android.ui.components.audio.MachineCodeAudioPlayer
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecordUiState
import com.renvavik.maiot_android.utils.AppLogger

@Composable
internal fun SyncPlayerPlaylist(
    audioPlayerState: MachineCodeAudioPlayer,
    uiState: State<RecordUiState>,
) {
    LaunchedEffect(uiState.value.timelineList, uiState.value.isLoading) {
        // An empty list never overwrites existing segments. A change in the player's loading flag
        // alone does not rerun this, since that flag is not a key.
        if (audioPlayerState.loading.value && uiState.value.timelineList.isNotEmpty()) {
            val data = uiState.value.timelineList
            @Suppress("UNCHECKED_CAST")
            audioPlayerState.segments.value = data as List<com.renvavik.maiot_android.ui.components.audio.MachineCodeSegment>
            AppLogger.debug("MachineCodeAudioPlayer", "设置时间轴数据: ${data.size} 项")
        }
    }
}
