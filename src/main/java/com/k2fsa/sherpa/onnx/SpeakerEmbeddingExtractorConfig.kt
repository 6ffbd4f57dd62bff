/*
 * Mutable settings for a speaker embedding extractor, defaulting to one thread on cpu.
 */
package com.k2fsa.sherpa.onnx

data class SpeakerEmbeddingExtractorConfig(
    var model: String = "",
    var numThreads: Int = 1,
    var debug: Boolean = false,
    var provider: String = "cpu"
)
