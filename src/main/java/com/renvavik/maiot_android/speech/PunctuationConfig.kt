/*
 * Holds one language's period and question mark strings and its list of question words.
 */
package com.renvavik.maiot_android.speech

data class PunctuationConfig(
	val language: String,
	val period: String,
	val questionMark: String,
	val questionWords: List<String>
)
