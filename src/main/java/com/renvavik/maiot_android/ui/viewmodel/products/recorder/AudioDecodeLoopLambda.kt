/*
 * Drains the view model's audio channel, decodes each packet to PCM, and feeds the samples to the
 * optional WAV writer and then to the speech recognizer. The call returns at once if no channel
 * exists.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import com.renvavik.maiot_android.utils.AppLogger
import kotlinx.coroutines.channels.consumeEach
// These pieces run on the RCSP view model; RecorderViewModel2.kt is the first commit's other form of it
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderViewModel as RecorderViewModel2

/**
 * 音频解码循环。
 *
 * 该方法会：
 * - 从 [audioChannel] 循环接收音频数据
 * - 使用 [opusDecoderUtil] 解码为 PCM
 * - 写入 [wavWriter]
 * - 将 PCM 推送给语音识别
 */
class AudioDecodeLoopLambda(
    private val viewModel: RecorderViewModel2
) {
    suspend operator fun invoke() {
        val channel = viewModel.audioChannel ?: return
        // consumeEach suspends until the channel is closed and cancels the channel when the loop
        // ends.
        channel.consumeEach { data ->
            try {
                val pcmData = viewModel.opusDecoderUtil.decode(data)
                // A null or empty PCM result is skipped, so nothing reaches the writer or the
                // recognizer.
                if (pcmData != null && pcmData.isNotEmpty()) {
                    viewModel.wavWriter?.writeSamples(pcmData, pcmData.size)
                    viewModel.speechRecognizer?.onAudioChunk(pcmData)
                }
            } catch (e: Exception) {
                AppLogger.errorWithCause("MgspJLRecorderVM", "解码失败", e)
            }
        }
    }
}
