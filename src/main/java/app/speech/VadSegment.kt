package app.speech

/**
 * VAD输出的语音段数据结构
 */
data class VadSegment(
    val startSample: Int,
    val samples: FloatArray
)
