/*
 * Holds the SenseVoice model directory and source, derives the tokens path, and lists accepted
 * language codes.
 */
package app.speech

/**
 * SenseVoice Offline model configuration.
 */
data class SenseVoiceConfig(
    val modelDir: String,
    val source: ModelSource
) {
    fun tokensPath(): String = "$modelDir/tokens.txt"
    
    companion object {
        val supportedLanguages = setOf(
            "auto", "zh", "en", "ja", "ko", "yue"  // Including Cantonese (yue)
        )
    }
}
