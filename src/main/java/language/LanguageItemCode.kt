/* A language's code (its value) under the name runtime.j2_2 kind 12 reads. */
package language

val LanguageItem.code get() = value
