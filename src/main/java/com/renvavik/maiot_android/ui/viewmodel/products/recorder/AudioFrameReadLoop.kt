package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import com.renvavik.maiot_android.utils.AppLogger
import kotlinx.coroutines.channels.consumeEach

// LOGIC CONTRACT: Drains the audio channel, decodes each frame into samples and hands them to the writer; the channel is cancelled once the loop ends.
internal class AudioFrameReadLoop(private val viewModel: BleRecorderViewModel) {

    suspend fun run() {
        val channel = viewModel.audioRecorder ?: return
        channel.consumeEach { frame ->
            try {
                val samples = viewModel.ringBuffer.decode(frame)

                if (samples != null) {
                    viewModel.wavWriter?.writeSamples(samples, samples.size)
                }
            } catch (e: Exception) {
                AppLogger.errorWithCause("", "", e)
            }
        }
    }
}
