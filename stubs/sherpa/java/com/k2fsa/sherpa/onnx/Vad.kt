/*
 * Stand-in for sherpa-onnx's Vad (Kotlin API over the native Silero VAD): speech is detected per
 * window by energy (a window's RMS × 25 plays Silero's speech probability against the threshold),
 * and segments close after minSilenceDuration of silence, as the real detector's queue does.
 */
package com.k2fsa.sherpa.onnx

import android.content.res.AssetManager

data class SileroVadModelConfig(
    var model: String = "",
    var threshold: Float = 0.5f,
    var minSilenceDuration: Float = 0.25f,
    var minSpeechDuration: Float = 0.25f,
    var windowSize: Int = 512,
    var maxSpeechDuration: Float = 5.0f,
)

data class VadModelConfig(
    var sileroVadModelConfig: SileroVadModelConfig = SileroVadModelConfig(),
    var sampleRate: Int = 16000,
    var numThreads: Int = 1,
    var provider: String = "cpu",
    var debug: Boolean = false,
)

class SpeechSegment(val start: Int, val samples: FloatArray)

/**
 * The asset manager and the Silero model path are never read, unlike sherpa-onnx, which loads that
 * model.
 */
class Vad(assetManager: AssetManager? = null, var config: VadModelConfig) {
    private val queue = ArrayDeque<SpeechSegment>()
    private val current = ArrayList<Float>()
    private var position = 0
    private var start = -1
    private var silence = 0

    private val silero get() = config.sileroVadModelConfig

    fun acceptWaveform(samples: FloatArray) {
        val window = silero.windowSize
        var i = 0
        while (i < samples.size) {
            val n = minOf(window, samples.size - i)
            val speech = StubAcoustics.rms(samples, i, n) * 25 >= silero.threshold
            if (speech) {
                if (start < 0) start = position
                silence = 0
            } else if (start >= 0) {
                silence += n
            }
            if (start >= 0) for (k in i until i + n) current.add(samples[k])
            position += n
            val tooLong = current.size >= silero.maxSpeechDuration * config.sampleRate
            if (start >= 0 && (silence >= silero.minSilenceDuration * config.sampleRate || tooLong)) close()
            i += n
        }
    }

    private fun close() {
        val speechSamples = current.size - silence
        if (speechSamples >= silero.minSpeechDuration * config.sampleRate) {
            queue.addLast(SpeechSegment(start, current.subList(0, speechSamples).toFloatArray()))
        }
        current.clear()
        start = -1
        silence = 0
    }

    fun empty(): Boolean = queue.isEmpty()

    fun front(): SpeechSegment = queue.first()

    fun pop() {
        queue.removeFirst()
    }

    fun isSpeechDetected(): Boolean = start >= 0

    fun flush() {
        if (start >= 0) close()
    }

    fun clear() = queue.clear()

    fun reset() {
        queue.clear(); current.clear(); start = -1; silence = 0; position = 0
    }

    /**
     * Frees nothing, unlike sherpa-onnx, where release frees the native detector.
     */
    fun release() {}
}
