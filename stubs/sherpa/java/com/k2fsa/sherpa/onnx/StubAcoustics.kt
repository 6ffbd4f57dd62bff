/*
 * Stand-in for the sherpa-onnx native decoder (libsherpa-onnx-jni) behind the Kotlin API in this
 * folder: a plain energy recogniser. Audio is cut into 10 ms frames; a frame is voiced when its RMS
 * reaches 0.02, and voiced frames separated by less than 100 ms of silence form one word. Each word
 * is a token of the model's tokens.txt, picked by the word's length in frames and its mean energy,
 * so the text is computed from the audio and from the model that was loaded.
 */
package com.k2fsa.sherpa.onnx

import android.content.res.AssetManager
import java.io.File
import kotlin.math.sqrt

internal object StubAcoustics {
    const val FRAME = 160
    const val VOICED_RMS = 0.02f
    const val WORD_GAP_FRAMES = 10

    fun rms(samples: FloatArray, from: Int, count: Int): Float {
        var sum = 0.0
        for (i in from until from + count) sum += samples[i] * samples[i]
        return if (count == 0) 0f else sqrt(sum / count).toFloat()
    }

    /** The vocabulary of a tokens.txt ("token id" per line), without special and byte tokens. */
    fun loadTokens(assetManager: AssetManager?, path: String): List<String> {
        val text = if (assetManager != null) assetManager.open(path).use { it.readBytes().decodeToString() }
        else File(path).readText()
        val tokens = text.lines().mapNotNull { it.trim().split(Regex("\\s+")).firstOrNull() }
            .map { it.removePrefix("\u2581") }
            .filter { it.isNotEmpty() && !it.startsWith("<") && !it.startsWith("#") }
        require(tokens.isNotEmpty()) { "no tokens in $path" }
        return tokens
    }

    fun requireFile(assetManager: AssetManager?, path: String) {
        if (assetManager != null) assetManager.open(path).close()
        else require(File(path).isFile) { "model file not found: $path" }
    }

    fun word(tokens: List<String>, frames: Int, energy: Float): String =
        tokens[Math.floorMod(frames * 31 + (energy * 1000).toInt() * 7, tokens.size)]
}

/** Frame-by-frame word tracking shared by the streaming and offline recognisers. */
internal class WordTracker(private val tokens: List<String>) {
    val words = ArrayList<String>()
    var runFrames = 0
    var runEnergy = 0f
    var silenceFrames = 0
    var utteranceFrames = 0
    var hasSpeech = false

    fun frame(rms: Float) {
        utteranceFrames++
        if (rms >= StubAcoustics.VOICED_RMS) {
            runFrames++
            runEnergy += rms
            silenceFrames = 0
            hasSpeech = true
        } else {
            silenceFrames++
            if (runFrames > 0 && silenceFrames >= StubAcoustics.WORD_GAP_FRAMES) closeWord()
        }
    }

    fun closeWord() {
        if (runFrames > 0) words.add(StubAcoustics.word(tokens, runFrames, runEnergy / runFrames))
        runFrames = 0
        runEnergy = 0f
    }

    fun text(): String {
        val all = if (runFrames > 0) words + StubAcoustics.word(tokens, runFrames, runEnergy / runFrames) else words
        return all.joinToString(" ")
    }

    fun reset() {
        words.clear(); runFrames = 0; runEnergy = 0f; silenceFrames = 0; utteranceFrames = 0; hasSpeech = false
    }
}
