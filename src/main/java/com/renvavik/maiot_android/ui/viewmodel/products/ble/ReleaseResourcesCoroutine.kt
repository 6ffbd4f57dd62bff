/*
 * Closes the OPUS frame channel and waits for the stored job before closing the WAV writer, so the
 * file is not closed while that job may still run, then ends the speech session and launches a
 * main-thread continuation.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.ble

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

// 停止录音并释放相关资源，完成后在主线程继续后续处理
internal suspend fun releaseResources(viewModel: MgspViewModel) {
    // 停止录音
    viewModel.audioRecorder?.close()

    viewModel.job?.join()
    viewModel.job = null
    viewModel.audioRecorder = null

    viewModel.wavFileWriter?.close()
    viewModel.wavFileWriter = null

    viewModel.selectionState.k()

    viewModel.speechRecognizer?.stopRecognition()

    viewModel.viewModelScope.launch(Dispatchers.Main, block = RecordingSession(viewModel))
}

/** The main-thread end of a stop: the take is over, its WAV (if one was written) is named in the log. */
internal fun RecordingSession(viewModel: MgspViewModel): suspend CoroutineScope.() -> Unit = {
    viewModel._uiState.update { it.copy(isTranscribing = false) }
    viewModel.uiState.value.recordedWavPath?.let { viewModel.appendLog("录音已保存: $it") }
}
