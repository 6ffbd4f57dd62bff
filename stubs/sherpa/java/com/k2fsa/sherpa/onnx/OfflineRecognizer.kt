/*
 * Stand-in for sherpa-onnx's Kotlin offline API (OfflineRecognizer.kt, OfflineStream.kt) as the
 * SenseVoice engine uses it: the configs as the real API declares them, and a recogniser that
 * decodes a whole buffer with StubAcoustics. The model and its tokens.txt must exist.
 */
package com.k2fsa.sherpa.onnx

import android.content.res.AssetManager

data class OfflineSenseVoiceModelConfig(var model: String = "", var language: String = "", var useInverseTextNormalization: Boolean = true)

data class OfflineModelConfig(
    var senseVoice: OfflineSenseVoiceModelConfig = OfflineSenseVoiceModelConfig(),
    var tokens: String = "",
    var numThreads: Int = 1,
    var debug: Boolean = false,
    var provider: String = "cpu",
    var modelType: String = "",
)

data class OfflineRecognizerConfig(
    var featConfig: FeatureConfig = FeatureConfig(),
    var modelConfig: OfflineModelConfig = OfflineModelConfig(),
    var decodingMethod: String = "greedy_search",
    var maxActivePaths: Int = 4,
)

data class OfflineRecognizerResult(val text: String, val tokens: Array<String>, val timestamps: FloatArray, val lang: String)

class OfflineStream {
    internal val stream = OnlineStream()

    fun acceptWaveform(samples: FloatArray, sampleRate: Int) = stream.acceptWaveform(samples, sampleRate)

    fun release() = stream.release()
}

class OfflineRecognizer(assetManager: AssetManager? = null, val config: OfflineRecognizerConfig) {
    private val tokens: List<String>

    init {
        StubAcoustics.requireFile(assetManager, config.modelConfig.senseVoice.model)
        tokens = StubAcoustics.loadTokens(assetManager, config.modelConfig.tokens)
    }

    fun createStream(): OfflineStream = OfflineStream()

    /**
     * Unlike sherpa-onnx, which runs the SenseVoice model, this stub feeds the RMS of each frame
     * of buffered samples to WordTracker and keeps its words on the stream.
     */
    fun decode(stream: OfflineStream) {
        val s = stream.stream
        val tracker = WordTracker(tokens)
        var i = 0
        while (i < s.size) {
            val n = minOf(StubAcoustics.FRAME, s.size - i)
            tracker.frame(StubAcoustics.rms(s.samples, i, n))
            i += n
        }
        tracker.closeWord()
        s.tracker = tracker
    }

    fun getResult(stream: OfflineStream): OfflineRecognizerResult {
        val text = stream.stream.tracker?.text() ?: ""
        return OfflineRecognizerResult(text, text.split(" ").filter { it.isNotEmpty() }.toTypedArray(), FloatArray(0), config.modelConfig.senseVoice.language)
    }

    /**
     * Empty in this stub, while sherpa-onnx frees the native recognizer here.
     */
    fun release() {}
}
