package com.renvavik.maiot_android.ui.screens.products.recorder

import androidx.compose.runtime.MutableState
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.BaseRecorderViewModel
import com.renvavik.maiot_android.utils.OtgFileItem

/**
 * The file sheet's "transcribe" row (what runtime o_2 kind 3 ran): the selected recording goes to
 * the view model's transcription with [onResult] for the produced detail id, then the selection
 * is cleared. A click with nothing selected throws, as there.
 */
class TranscribeFileAction(
    private val viewModel: BaseRecorderViewModel,
    private val selectedFile: MutableState<OtgFileItem?>,
    private val onResult: (Any?) -> Unit,
    private val kind: Int = 3,
) : () -> Unit {
    override fun invoke() {
        viewModel.updateState(selectedFile.value!!, androidx.compose.runtime.snapshots.o_2(onResult, 2))
        selectedFile.value = null
    }
}
