/*
 * Stand-in for sherpa-onnx's Kotlin streaming API (OnlineRecognizer.kt, OnlineStream.kt): the
 * configs as the real API declares them, and a recogniser that decodes with StubAcoustics instead
 * of the native zipformer. The model's tokens.txt and encoder must exist (read through the
 * AssetManager when one is given, else from disk), as the native loader requires.
 */
package com.k2fsa.sherpa.onnx

import android.content.res.AssetManager

data class FeatureConfig(var sampleRate: Int = 16000, var featureDim: Int = 80, var dither: Float = 0f)

data class EndpointRule(var mustContainNonSilence: Boolean, var minTrailingSilence: Float, var minUtteranceLength: Float)

data class EndpointConfig(
    var rule1: EndpointRule = EndpointRule(false, 2.4f, 0.0f),
    var rule2: EndpointRule = EndpointRule(true, 1.4f, 0.0f),
    var rule3: EndpointRule = EndpointRule(false, 0.0f, 20.0f),
)

data class OnlineTransducerModelConfig(var encoder: String = "", var decoder: String = "", var joiner: String = "")

data class OnlineModelConfig(
    var transducer: OnlineTransducerModelConfig = OnlineTransducerModelConfig(),
    var tokens: String = "",
    var numThreads: Int = 1,
    var debug: Boolean = false,
    var provider: String = "cpu",
    var modelType: String = "",
)

data class OnlineRecognizerConfig(
    var featConfig: FeatureConfig = FeatureConfig(),
    var modelConfig: OnlineModelConfig,
    var endpointConfig: EndpointConfig = EndpointConfig(),
    var enableEndpoint: Boolean = true,
    var decodingMethod: String = "greedy_search",
    var maxActivePaths: Int = 4,
)

data class OnlineRecognizerResult(val text: String, val tokens: Array<String>, val timestamps: FloatArray)

fun getFeatureConfig(sampleRate: Int, featureDim: Int): FeatureConfig = FeatureConfig(sampleRate, featureDim)

fun getEndpointConfig(): EndpointConfig = EndpointConfig()

/** Audio handed to a recogniser; keeps every sample and how far decoding has read. */
class OnlineStream {
    internal var samples = FloatArray(16000)
    internal var size = 0
    internal var decoded = 0
    internal var finished = false
    internal var tracker: WordTracker? = null

    fun acceptWaveform(samples: FloatArray, sampleRate: Int) {
        // Only 16 kHz audio is accepted, and any other rate throws; sherpa-onnx instead resamples
        // other rates internally.
        require(sampleRate == 16000) { "stand-in decodes 16 kHz only" }
        if (size + samples.size > this.samples.size) this.samples = this.samples.copyOf(maxOf(size + samples.size, this.samples.size * 2))
        System.arraycopy(samples, 0, this.samples, size, samples.size)
        size += samples.size
    }

    fun inputFinished() {
        finished = true
    }

    internal fun all(): FloatArray = samples.copyOf(size)

    fun release() {
        samples = FloatArray(0)
        size = 0
        decoded = 0
    }
}

class OnlineRecognizer(assetManager: AssetManager? = null, val config: OnlineRecognizerConfig) {
    private val tokens: List<String>

    init {
        StubAcoustics.requireFile(assetManager, config.modelConfig.transducer.encoder)
        tokens = StubAcoustics.loadTokens(assetManager, config.modelConfig.tokens)
    }

    /**
     * The hotwords argument is ignored here; in sherpa-onnx it biases decoding when
     * modified_beam_search is used.
     */
    fun createStream(hotwords: String = ""): OnlineStream = OnlineStream().also { it.tracker = WordTracker(tokens) }

    fun isReady(stream: OnlineStream): Boolean =
        stream.size - stream.decoded >= StubAcoustics.FRAME || (stream.finished && stream.size > stream.decoded)

    fun decode(stream: OnlineStream) {
        val tracker = stream.tracker ?: return
        while (isReady(stream)) {
            val n = minOf(StubAcoustics.FRAME, stream.size - stream.decoded)
            tracker.frame(StubAcoustics.rms(stream.samples, stream.decoded, n))
            stream.decoded += n
        }
        if (stream.finished) tracker.closeWord()
    }

    fun getResult(stream: OnlineStream): OnlineRecognizerResult {
        val text = stream.tracker?.text() ?: ""
        // Tokens are the space-separated words and timestamps are always empty, unlike
        // sherpa-onnx, which reports model tokens with their times.
        return OnlineRecognizerResult(text, text.split(" ").filter { it.isNotEmpty() }.toTypedArray(), FloatArray(0))
    }

    fun isEndpoint(stream: OnlineStream): Boolean {
        val t = stream.tracker ?: return false
        if (!config.enableEndpoint) return false
        val silence = t.silenceFrames * 0.01f
        val length = t.utteranceFrames * 0.01f
        val e = config.endpointConfig
        return listOf(e.rule1, e.rule2, e.rule3).any { r ->
            (!r.mustContainNonSilence || t.hasSpeech) && silence >= r.minTrailingSilence && length >= r.minUtteranceLength &&
                (r.minTrailingSilence > 0f || r.minUtteranceLength > 0f)
        }
    }

    fun reset(stream: OnlineStream) {
        stream.tracker?.reset()
    }

    /**
     * Frees nothing, unlike sherpa-onnx, where release frees the native recogniser.
     */
    fun release() {}
}
