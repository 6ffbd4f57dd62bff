/*
 * Immutable record of one recording for a machine. Only the identifiers, usage time, content,
 * audio path, recognition language and member flag must be given. The derived text fields default
 * to null.
 */
package app.entity

/**
 * createTime defaults to the clock at construction, and copy() keeps the original time.
 */
data class RecordingEntity(
    val detailId: String,
    val machineCode: String,
    val usageTime: String,
    val content: String,
    val transcription: String? = null,
    val translation: String? = null,
    val translationLang: String? = null,
    val summary: String? = null,
    val timelineJson: String? = null,
    val audioPath: String?,
    val polishedContent: String? = null,
    val summaryContent: String? = null,
    val mindMapPath: String? = null,
    val recognitionLang: String?,
    val duration: Int? = null,
    val isMemberRecord: Boolean,
    val isTranscribing: Boolean = false,
    val createTime: Long = System.currentTimeMillis(),
)
