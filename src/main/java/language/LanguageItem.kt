/* One language a picker offers: its code (the value a selection stores), its name and flag image. */
package language

data class LanguageItem(val value: String, val label: String, val flagUrl: String?)
