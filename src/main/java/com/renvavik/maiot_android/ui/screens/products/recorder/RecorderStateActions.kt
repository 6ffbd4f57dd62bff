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
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (kind) {
            // The BLE recorder's live transcription starts with release() and stops with dismissDialog() (its startRecording is the scan).
            1 -> if (viewModel is BleRecorderViewModel) {
                if ((state.value as RecorderUiState).isTranscribing) viewModel.dismissDialog() else viewModel.release()
            } else if ((state.value as RecorderUiState).isTranscribing) viewModel.stopRecording() else viewModel.startRecording()
            else -> (state as MutableState<Boolean>).value = true
        }
    }
}
