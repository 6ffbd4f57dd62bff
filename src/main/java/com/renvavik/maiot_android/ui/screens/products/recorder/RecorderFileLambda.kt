/*
 * Handles recorder-list events picked by kind. Kinds 0 and 1 take a file path: they toggle
 * playback when it is the file already playing, and otherwise pass the path to showMessage. Any
 * other kind treats the value as a LazyListScope and fills it with the recordings. The secondary
 * constructor fixes kind at 1 and takes the two controllers in swapped order.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.k
import com.renvavik.maiot_android.ui.components.audio.MachineCodeAudioPlayer
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.BaseRecorderViewModel
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderUiState

class RecorderFileLambda(
    private val viewModel: RecorderUiState,
    private val recorderController: BaseRecorderViewModel,
    private val audioController: MachineCodeAudioPlayer,
    private val kind: Int
) : (Any?) -> Unit {

    constructor(
        viewModel: RecorderUiState,
        audioController: MachineCodeAudioPlayer,
        recorderController: BaseRecorderViewModel
    ) : this(viewModel, recorderController, audioController, 1)

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val filePath = value as String
                // onFinish runs before the playback check, so a single kind-0 event can both
                // finish and toggle or show a message.
                if (viewModel.isDevicePlaying) {
                    recorderController.onFinish()
                }
                // A path equal to playingFilePath is treated as a second tap on the current file,
                // so togglePlay runs instead of showMessage.
                if (viewModel.playingFilePath == filePath) {
                    audioController.togglePlay()
                } else {
                    recorderController.showMessage(filePath)
                }
            }
            1 -> {
                // A value that is not a String fails here with ClassCastException.
                val filePath = value as String
                if (viewModel.playingFilePath == filePath) {
                    audioController.togglePlay()
                } else {
                    recorderController.showMessage(filePath)
                }
            }
            else -> {
                // Fills the LazyColumn with one item per recording.
                val listScope = value as LazyListScope
                val recordings = viewModel.recordings
                val keySelector = RecorderLambdas(11)
                // Size, key, content type and content all read the same recordings list, so the
                // item count and the per-index lookups stay in step.
                val size = recordings.size
                val itemKey = RecorderItemContentLambda(keySelector, recordings)
                val itemContentType = RecorderContentTypeLambda(recordings)
                val itemContent = RecorderItemContent(recordings, recorderController, viewModel, audioController)
                listScope.k(size, itemKey, itemContentType, f1.q_2(-1091073711, itemContent, true))
            }
        }
    }
}
