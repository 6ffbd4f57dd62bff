/*
 * Maps language codes to punctuation settings, each holding sentence marks and a word list, and
 * resolves a code to its settings.
 */
package com.renvavik.maiot_android.speech

object LanguageRules {
    val rulesByLanguage = mapOf(
        "zh" to PunctuationConfig("zh", "。", "？", listOf("吗", "呢", "什么", "怎么", "为什么", "哪", "几", "多少", "谁", "哪里", "何时", "如何")),
        "en" to PunctuationConfig("en", ".", "?", listOf("what","how","why","when","where","who","which","whose","whom","can","could","would","should","is","are","do","does","did","will")),
        "ja" to PunctuationConfig("ja", "。", "？", listOf("か","の","なに","どう","なぜ","いつ","どこ","だれ","どれ","どの")),
        "ko" to PunctuationConfig("ko", ".", "?", listOf("뭐","왜","어디","언제","누구","어떻게","무엇","몇")),
        "yue" to PunctuationConfig("yue", "。", "？", listOf("咩", "点解", "边度", "几时", "边个", "点样", "几多"))
    )

    // Fallback used when a language has no dedicated rules.
    val defaultRules: PunctuationConfig = rulesByLanguage["zh"]!!

    /**
     * Any code without an entry, including an empty or unexpected one, falls back to the "zh"
     * rules, so "fr" gets "。" and "？".
     */
    fun rulesFor(language: String): PunctuationConfig =
        rulesByLanguage[language] ?: defaultRules
}
