/* The recording's fields under the names runtime.j2_2 kind 12 reads them by. */
package entity

val RecordEntity.transcript get() = transcription
val RecordEntity.translationLanguage get() = translationLang
