/* The names the language rows read a LanguageItem by: code is its value, name its label. */
package model

val LanguageItem.code: String get() = value
val LanguageItem.name: String get() = label
