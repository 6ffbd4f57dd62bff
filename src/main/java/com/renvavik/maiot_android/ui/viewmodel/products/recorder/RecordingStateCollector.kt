package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import com.renvavik.maiot_android.data.manager.RecordingManager

// LOGIC CONTRACT: Collects the recordings state flow of RecordingManager for as long as the caller's scope is active.
internal class RecordingStateCollector(private val viewModel: BaseRecorderViewModel) {

    suspend fun run() {
        RecordingManager.recordingsStateFlow.collect { state ->
            // When recording state changes, update current recording
            val detailId = viewModel.currentRecording?.detailId ?: return@collect

            for (recording in state) {
                if (recording.detailId == detailId) {
                    viewModel.currentRecording = recording
                }
            }
        }
    }
}
