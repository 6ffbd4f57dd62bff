package app.speech

/** A language the streaming recogniser has a model for; [code] is its tag ("zh", "en", "ko"). */
enum class Language(val code: String) {
    ZH("zh"), EN("en"), KO("ko");

    fun code(): String = code

    /** The bundled (assets) directory of this language's streaming model. */
    fun defaultModelDir(): String = "models/streaming-$code"

    companion object {
        /** Lower-cases the tag; zh, yue, ja, auto, null and unknown tags give ZH. */
        fun parseLanguage(tag: String?): Language = when (tag?.lowercase()) {
            "en" -> EN
            "ko" -> KO
            else -> ZH
        }

        fun parse(tag: String?): Language = parseLanguage(tag)
    }
}
