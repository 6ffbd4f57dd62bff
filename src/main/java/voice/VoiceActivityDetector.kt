package voice

import android.content.Context
import app.speech.VadSegment
import com.k2fsa.sherpa.onnx.SileroVadModelConfig
import com.k2fsa.sherpa.onnx.Vad
import com.k2fsa.sherpa.onnx.VadModelConfig

/** Cuts 16 kHz audio into speech segments with the Silero VAD (model in assets). */
class VoiceActivityDetector(context: Context) {
    private val vad = Vad(
        context.assets,
        VadModelConfig(
            SileroVadModelConfig(model = "models/vad/silero_vad.onnx", threshold = 0.5f, minSilenceDuration = 0.5f,
                minSpeechDuration = 0.25f, windowSize = 512, maxSpeechDuration = 20f),
            sampleRate = 16000,
        )
    )

    /** The speech segments of the whole buffer, in order, each with its first sample's index. */
    fun segment(samples: FloatArray): List<VadSegment> {
        vad.reset()
        val segments = ArrayList<VadSegment>()
        vad.acceptWaveform(samples)
        vad.flush()
        while (!vad.empty()) {
            val s = vad.front()
            segments.add(VadSegment(s.start, s.samples))
            vad.pop()
        }
        return segments
    }

    fun release() = vad.release()
}
