/*
 * Drains the audioPlayer channel until it closes, decoding each packet and passing non-empty
 * sample arrays to the WAV writer and speech recognizer.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.ble

import com.renvavik.maiot_android.utils.AppLogger
import kotlinx.coroutines.channels.consumeEach

/**
 * BLE 接收循环协程
 * 逐个解码接收通道中的数据包，并把得到的样本交给写入器和语音识别器。
 */
internal suspend fun MgspViewModel.runBleReadLoop() {
    val channel = audioPlayer ?: return

    channel.consumeEach { data ->
        try {
            val samples = opusDecoder.decode(data)
            if (samples != null && samples.isNotEmpty()) {
                wavWriter?.writeSamples(samples, samples.size)
                speechRecognizer?.onAudioChunk(samples)
            }
        } catch (e: Exception) {
            // A bad packet is only logged, so the loop keeps consuming the packets after it.
            AppLogger.errorWithCause("MgspViewModel", "解码失败", e)
        }
    }
}
