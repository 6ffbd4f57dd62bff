package app.speech

/**
 * Streaming (Real-time) ASR engine configuration.
 */
data class StreamingEngineConfig(
    val language: Language,
    val source: ModelSource,
    val externalModelDir: String?  // null means use default assets path
)
