/*
 * Stand-in for sherpa-onnx's SpeakerEmbeddingExtractor (Kotlin API over the native 3D-Speaker
 * model). The embedding is computed from the audio: a 16-bin histogram, over voiced 10 ms frames,
 * of each frame's zero-crossing count (a pitch measure, capped at 15), scaled to unit length. Voices of different
 * pitch give near-orthogonal embeddings, the same voice near-identical ones.
 */
package com.k2fsa.sherpa.onnx

import android.content.res.AssetManager
import kotlin.math.sqrt

class SpeakerEmbeddingExtractor(assetManager: AssetManager? = null, val config: SpeakerEmbeddingExtractorConfig) {

    fun createStream(): OnlineStream = OnlineStream()

    fun isReady(stream: OnlineStream): Boolean = stream.size >= StubAcoustics.FRAME

    fun dim(): Int = 16

    fun compute(stream: OnlineStream): FloatArray {
        val embedding = FloatArray(dim())
        val s = stream.all()
        var i = 0
        while (i + StubAcoustics.FRAME <= s.size) {
            if (StubAcoustics.rms(s, i, StubAcoustics.FRAME) >= StubAcoustics.VOICED_RMS) {
                var crossings = 0
                for (k in maxOf(1, i) until i + StubAcoustics.FRAME) if ((s[k - 1] < 0f) != (s[k] < 0f)) crossings++
                embedding[minOf(crossings, dim() - 1)] += 1f
            }
            i += StubAcoustics.FRAME
        }
        val norm = sqrt(embedding.sumOf { (it * it).toDouble() }).toFloat()
        if (norm > 0f) for (k in embedding.indices) embedding[k] /= norm
        return embedding
    }

    fun release() {}
}
