/*
 * Ends a recording session. It waits for the decoder job, closes the WAV writer and releases the
 * view model's mutex. It then finishes the speech session and saves a recording from the
 * transcript, the audio, or both. Whatever happens, the finally block clears the view model's
 * recording fields and transcript state, and it cancels the scope if the view model was destroyed.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import android.util.Log
import audio.WavFileWriter
import com.renvavik.maiot_android.data.manager.RecordingManager
import com.renvavik.maiot_android.speech.MgSpeechManager as SpeechManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.update
import java.io.File

// 录音结束后的收尾：保存录音并清理状态
class FinishRecordingCoroutine(
    private val decoderJob: Job?,
    private val writer: WavFileWriter?,
    private val viewModel: RecorderViewModel,
    private val savedWavPath: String?,
    private val savedMachineCode: String,
    private val engine: SpeechManager?,
) {
    suspend fun run() {
        try {
            // Joining first makes sure the decoder job has ended before the writer is closed and
            // the mutex is released.
            try {
                decoderJob?.join()
                writer?.close()
            } finally {
                // The mutex must be locked on entry. If it is not, unlock throws, and the catch below
                // logs that as a save exception.
                viewModel.mutex.unlock()
            }

            val effectivePath =
                savedWavPath?.takeIf {
                    val w = writer
                    // Audio is kept only if the writer exists, is closed and has data bytes, and
                    // the file exists. For example, a closed writer with 0 data bytes gives a null
                    // path.
                    val usable = w != null && !w.isOpen && w.dataBytes > 0
                    usable && File(it).exists()
                }

            var fullText = ""
            var speechTimeline: String? = null
            val engineResult =
                engine?.let {
                    // If finishSession fails, the error is logged and fullText stays empty with a
                    // null timeline, so only the audio can still be saved.
                    runCatching { it.finishSession() }.onFailure { err ->
                        Log.e("MgspJLRecorderVM", "转写收尾失败，保留音频", err)
                    }
                }
            engineResult?.getOrNull()?.let { json ->
                fullText = json.optString("fullText")
                speechTimeline = json.optJSONArray("timeline")?.toString()
            }

            // Nothing is saved without a machine code, or when there is neither text nor usable
            // audio.
            if ((fullText.isBlank() && effectivePath == null) || savedMachineCode.isBlank()) return

            val saved =
                RecordingManager.createRecording(
                    machineCode = savedMachineCode,
                    fullAsr = fullText,
                    audioPath = effectivePath,
                    isPremium = false,
                    language = "zh",
                    timeline = speechTimeline,
                )
            viewModel.appendLog(if (saved) "录音已保存" else "录音保存失败，本地音频已保留")
        } catch (e: Exception) {
            Log.e("MgspJLRecorderVM", "录音收尾异常，本地音频已保留", e)
            viewModel.appendLog("录音保存异常，本地音频已保留")
        } finally {
            // Closing again here covers the case where an earlier step threw before the first
            // close. Errors from this close are swallowed.
            writer?.let { w -> runCatching { w.close() } }
            viewModel.opusJob = null
            viewModel.audioChannel = null
            viewModel.wavWriter = null
            viewModel.mutableUiState.update {
                it.copy(
                    transcribePartialText = "",
                    currentRecordingId = null,
                    currentPacketId = null,
                )
            }
            RecorderViewModel.isTransferring = false
            viewModel.stopped = false
            // The scope is cancelled only after the shared state above has been reset.
            if (viewModel.destroyed) {
                viewModel.scope.cancel()
            }
        }
    }
}
