package language

/** A language offered for translation: its code (as the translation call takes it), name and flag image. */
data class LanguageItem(@JvmField val code: String, val name: String, val flagUrl: String?)
