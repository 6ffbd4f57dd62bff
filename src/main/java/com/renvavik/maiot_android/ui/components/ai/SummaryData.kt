/*
 * Holds a summary's titles, overview, key points, sections and conclusion, all defaulting to empty
 * values.
 */
package com.renvavik.maiot_android.ui.components.ai

data class SummaryData(
    val mainTitle: String = "",
    val sections: List<Any?> = emptyList(),
    val title: String = "",
    val overview: String = "",
    val keyPoints: List<String> = emptyList(),
    val conclusion: String = "",
)
