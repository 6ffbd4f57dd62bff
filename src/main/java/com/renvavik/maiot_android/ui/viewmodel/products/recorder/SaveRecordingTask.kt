/*
 * Ends one of RecorderViewModel2's takes, as FinishRecordingCoroutine does for the RCSP view model:
 * it waits for the decode job, closes the WAV file and the decoder, finishes the transcription and
 * saves a recording of the card from the text, the audio or both. Whatever happens, the take's
 * fields and flags are cleared, and the scope is cancelled if the view model was destroyed meanwhile.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import audio.WavFileWriter
import com.renvavik.maiot_android.data.manager.RecordingManager
import com.renvavik.maiot_android.speech.MgSpeechManager
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.update

class SaveRecordingTask(
    private val decodeJob: Job?,
    private val writer: WavFileWriter?,
    private val viewModel: RecorderViewModel2,
    private val wavPath: String?,
    private val machineCode: String,
    private val speech: MgSpeechManager?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            decodeJob?.join()
            writer?.close()
            viewModel.recordBuffer.k()
            val audioPath = wavPath?.takeIf { writer != null && writer.dataBytes > 0 && File(it).exists() }
            val result = speech?.let { runCatching { it.finishSession() }.getOrNull() }
            val text = result?.optString("fullText").orEmpty()
            if ((text.isBlank() && audioPath == null) || machineCode.isBlank()) return
            if (!RecordingManager.isInitialized) RecordingManager.initialize(viewModel.context)
            val saved = RecordingManager.createRecording(
                machineCode = machineCode,
                fullAsr = text,
                audioPath = audioPath,
                isPremium = false,
                language = "zh",
                timeline = result?.optJSONArray("timeline")?.toString(),
            )
            viewModel.showMessage(if (saved) "录音已保存" else "录音保存失败，本地音频已保留")
        } catch (e: Exception) {
            viewModel.showMessage("录音保存异常，本地音频已保留")
        } finally {
            writer?.let { runCatching { it.close() } }
            speech?.release()
            viewModel.audioChannel = null
            viewModel.audioJob = null
            viewModel.wavWriter = null
            viewModel.speechRecognizer = null
            viewModel.uiState.update { it.copy(isSavingRecording = false, partialTranscript = "") }
            RecorderViewModel2.recordingStopPending = false
            viewModel.isStoppingRecording = false
            if (viewModel.destroyed) viewModel.scope.cancel()
        }
    }
}
