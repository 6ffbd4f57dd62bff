/*
 * RecorderViewModel2's decode loop for a take, as AudioDecodeLoopLambda is for the RCSP view model:
 * each OPUS frame the device sends is decoded to PCM, written to the take's WAV file and handed to
 * the recogniser, until the channel is closed.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import com.renvavik.maiot_android.utils.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.consumeEach

class RecordingAudioTask(private val viewModel: RecorderViewModel2) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val channel = viewModel.audioChannel ?: return
        channel.consumeEach { frame ->
            try {
                val pcm = viewModel.recordBuffer.decode(frame)
                if (pcm != null && pcm.isNotEmpty()) {
                    viewModel.wavWriter?.writeSamples(pcm, pcm.size)
                    viewModel.speechRecognizer?.onAudioChunk(pcm)
                }
            } catch (e: Exception) {
                AppLogger.errorWithCause("RecorderViewModel", "decode", e)
            }
        }
    }
}
