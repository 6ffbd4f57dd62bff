/*
 * Assigns a speaker ID to each successive speech segment. It extracts an embedding for the segment
 * with a sherpa-onnx speaker model and compares it by cosine similarity with the stored embeddings
 * of each known speaker. Every embedding is appended to speakerEmbeddings, so a list index equals
 * the segment index. segmentSpeakers records only the segments whose embeddings count toward a
 * speaker's average. The first segment always opens speaker 1. reset releases the extractor, so
 * later assignSpeaker calls on the same instance return -1.
 */
package app.speech

import android.content.Context
import com.k2fsa.sherpa.onnx.SpeakerEmbeddingExtractor
import com.k2fsa.sherpa.onnx.SpeakerEmbeddingExtractorConfig
import com.renvavik.maiot_android.utils.AppLogger
import java.util.ArrayList
import kotlin.math.sqrt

/**
 * 说话人日志分割（声纹聚类）
 *
 * 通过 Sherpa-onnx SpeakerEmbeddingExtractor 提取每个语音段的声纹特征，
 * 并与历史声纹进行余弦相似度比对，从而确立说话人身份。
 */
internal class SpeakerDiarizer(context: Context) {
    /**
     * Nullable so reset can release it; assignSpeaker reads it first and stops with -1 when it is
     * null.
     */
    private var extractor: SpeakerEmbeddingExtractor? = null
    /**
     * Grows by one on every assignSpeaker call, including short segments that never enter
     * segmentSpeakers, so indices stay aligned with segment numbers.
     */
    private val speakerEmbeddings = ArrayList<FloatArray>()
    // Segment Index to Speaker ID map
    private val segmentSpeakers = mutableMapOf<Int, Int>()
    /**
     * IDs start at 1 and rise by one for each new speaker. They are never reused until reset sets
     * this back to 1.
     */
    private var nextSpeakerId = 1

    init {
        // 声纹模型路径（位于 assets 中）
        val modelFileName = "models/speaker/3dspeaker_speech_eres2net_base_sv_zh-cn_3dspeaker_16k.onnx"
        val config = SpeakerEmbeddingExtractorConfig(
            model = modelFileName,
            numThreads = 1,
            debug = false,
            provider = "cpu"
        )
        extractor = SpeakerEmbeddingExtractor(context.assets, config)
    }

    /**
     * 处理单个音频段并返回其分配的说话人 ID（从 1 开始）
     * @param audioData 当前语音段的 PCM 采样
     * @return 分配的 Speaker ID，引擎已释放时返回 -1
     */
    fun assignSpeaker(audioData: FloatArray): Int {
        val engine = extractor ?: return -1
        // A fresh stream is created per segment and released once the embedding is computed; the
        // samples are fed as 16 kHz audio.
        val stream = engine.createStream()
        stream.acceptWaveform(audioData, 16000)
        val embedding = engine.compute(stream)
        stream.release()

        // Read before the add, so the first segment gets index 0.
        val segmentIndex = speakerEmbeddings.size
        speakerEmbeddings.add(embedding)

        // With no history there is nothing to compare, so the first segment always opens a new
        // speaker. It is always stored, because the short-segment skip below excludes index 0.
        if (segmentIndex == 0) {
            val speakerId = nextSpeakerId
            segmentSpeakers[segmentIndex] = speakerId
            if (AppLogger.enabled) AppLogger.info("DiarizationHelper", "段1: 初始化说话人 $speakerId")
            nextSpeakerId++
            return speakerId
        }

        // 跟历史声纹进行对比
        var maxSim = -1f
        var bestSpeakerId = -1

        // 按说话人 ID 组织历史特征
        val speakerGroups = segmentSpeakers.entries.groupBy({ it.value }, { it.key })

        // 计算余弦相似度
        fun calculateCosineSimilarity(vec1: FloatArray, vec2: FloatArray): Float {
            var dotProduct = 0f
            var norm1 = 0f
            var norm2 = 0f
            // Iterates over vec1's length, relying on both embeddings coming from the same
            // extractor and having equal size.
            for (i in vec1.indices) {
                dotProduct += vec1[i] * vec2[i]
                norm1 += vec1[i] * vec1[i]
                norm2 += vec2[i] * vec2[i]
            }
            val denominator = sqrt(norm1.toDouble()) * sqrt(norm2.toDouble())
            // A zero-norm vector yields 0 rather than dividing by zero.
            return if (denominator > 0) (dotProduct / denominator).toFloat() else 0f
        }

        for ((speakerId, segmentIndices) in speakerGroups) {
            var speakerTotalSim = 0f
            for (segIdx in segmentIndices) {
                val pastEmbedding = speakerEmbeddings[segIdx]
                val sim = calculateCosineSimilarity(embedding, pastEmbedding)
                speakerTotalSim += sim
            }

            // 对该说话人的历史所有特征片段求取平均相识度
            val averageSim = speakerTotalSim / segmentIndices.size
            if (averageSim > maxSim) {
                maxSim = averageSim
                bestSpeakerId = speakerId
            }
        }

        // 阈值设置
        val threshold = 0.3f
        // Seconds at 16 kHz, e.g. 20000 samples give 1.25 s and 24000 give exactly 1.5 s, which
        // counts as long.
        val duration = audioData.size.toFloat() / 16000f
        val assignedId: Int
        if (maxSim >= threshold) {
            assignedId = bestSpeakerId
            if (AppLogger.enabled) AppLogger.info("DiarizationHelper", "段${segmentIndex + 1}: 匹配到 说话人 $assignedId (相似度=${"%.4f".format(maxSim)})")
        } else if (duration < 1.5f && bestSpeakerId != -1) {
            assignedId = bestSpeakerId
            if (AppLogger.enabled) AppLogger.info("DiarizationHelper", "段${segmentIndex + 1}: 相似度=${"%.4f".format(maxSim)} < 阈值 $threshold，但时长仅 ${"%.2f".format(duration)}s，防抖保护强制归入 说话人 $bestSpeakerId")
        } else {
            // Long segments below the threshold open a new speaker ID.
            assignedId = nextSpeakerId
            nextSpeakerId++
            if (AppLogger.enabled) AppLogger.info("DiarizationHelper", "段${segmentIndex + 1}: 未匹配 (最高相似度=${"%.4f".format(maxSim)} < 阈值 $threshold)，新建说话人 $assignedId")
        }

        // 短于 1.5 秒的语音段不加入说话人的特征库
        if (duration < 1.5f && segmentIndex != 0) {
            if (AppLogger.enabled) AppLogger.info("DiarizationHelper", "段${segmentIndex + 1}: 特征被丢弃，不加入 说话人 $assignedId 的特征库以防污染")
            return assignedId
        }
        segmentSpeakers[segmentIndex] = assignedId
        return assignedId
    }
    
    /**
     * 释放模型并重置状态
     */
    fun reset() {
        // Releasing and nulling the extractor makes later assignSpeaker calls return -1 before any
        // history is touched.
        extractor?.release()
        extractor = null
        speakerEmbeddings.clear()
        segmentSpeakers.clear()
        nextSpeakerId = 1
    }
}
