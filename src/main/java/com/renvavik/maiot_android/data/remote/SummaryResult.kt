/*
 * Carries one parsed summary, in either the sectioned form or the flat overview, key points and
 * conclusion form.
 */
package com.renvavik.maiot_android.data.remote

data class SummaryResult(
    val mainTitle: String,
    val sections: List<SummarySection>,
    val overview: String,
    val keyPoints: List<String>,
    val conclusion: String
) {
    /**
     * Builds the flat form, leaving mainTitle blank and sections empty.
     */
    constructor(overview: String, conclusion: String, keyPoints: List<String>) : this(
        mainTitle = "",
        sections = emptyList(),
        overview = overview,
        keyPoints = keyPoints,
        conclusion = conclusion
    )
}
