package com.renvavik.maiot_android.ui.screens.products.recorder

import androidx.compose.runtime.MutableState
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.BaseRecorderViewModel
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.BleRecorderViewModel
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderUiState

/**
 * The recorder page's state-bound clicks. Kind 1 (the round record button, its state the page's
 * RecorderUiState) stops a running transcription or starts one; kind 2 (the top bar's menu button,
 * its state the menu's open flag) opens the menu.
 */
class RecorderStateActions(
    private val viewModel: BaseRecorderViewModel,
    private val state: MutableState<*>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            // The BLE recorder's live transcription toggle is the first commit's ToggleStateAction kind 1 (its startRecording is the scan).
            1 -> if (viewModel is BleRecorderViewModel) ToggleStateAction(viewModel, state, 1).invoke()
            else if ((state.value as RecorderUiState).isTranscribing) viewModel.stopRecording() else viewModel.startRecording()
            // The menu opens through ToggleStateAction's other kind (onPaused, then the flag up).
            else -> ToggleStateAction(viewModel, state, 2).invoke()
        }
    }
}
