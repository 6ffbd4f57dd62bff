/*
 * Parses the model's reply text into a SummaryResult and hands it to onComplete on the Main
 * dispatcher. It first strips a surrounding markdown code fence. It then reads the sectioned
 * {"summary":{...}} shape or, when that key is absent, the flat overview/key_points/conclusion
 * shape. Any exception falls back to a result whose overview is the raw text, so every call still
 * reaches onComplete.
 */
package com.renvavik.maiot_android.data.remote

import com.renvavik.maiot_android.utils.AppLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

internal suspend fun SummaryParser(
    text: String,
    onComplete: (SummaryResult) -> Unit
) {
    val result = try {
        var jsonText = text.trim()
        // 移除可能的 markdown 代码块标记
        if (jsonText.startsWith("```json")) {
            // For example, a reply fenced as ```json ... ``` becomes just the JSON between the
            // fences. The ```json check must come first, because that prefix also starts with ```.
            jsonText = jsonText.substringAfter("```json").substringBefore("```").trim()
        } else if (jsonText.startsWith("```")) {
            jsonText = jsonText.substringAfter("```").substringBefore("```").trim()
        }
        
        val work = JSONObject(jsonText)
        
        // 解析 summary 格式
        val summaryObj = work.optJSONObject("summary")
        if (summaryObj != null) {
            val mainTitle = summaryObj.optString("main_title", "")
            val sectionsArray = summaryObj.optJSONArray("sections")
            
            val sections = mutableListOf<SummarySection>()
            if (sectionsArray != null) {
                for (i in 0 until sectionsArray.length()) {
                    // Entries in sections that are not objects are skipped. Sections with a
                    // missing or empty points array are still kept.
                    val sectionObj = sectionsArray.optJSONObject(i) ?: continue
                    val subTitle = sectionObj.optString("sub_title", "")
                    val pointsArray = sectionObj.optJSONArray("points")
                    val points = mutableListOf<String>()
                    if (pointsArray != null) {
                        for (j in 0 until pointsArray.length()) {
                            val point = pointsArray.optString(j, "")
                            // Empty or missing points are dropped here, unlike in the flat format
                            // below, which keeps empty strings.
                            if (point.isNotEmpty()) {
                                points.add(point)
                            }
                        }
                    }
                    sections.add(SummarySection(subTitle, ArrayList(points)))
                }
            }
            
            // 从各个 section 中提取要点（最多5条）
            val keyPoints = mutableListOf<String>()
            for (section in sections) {
                keyPoints.addAll(section.points)
            }
            // Points are flattened in section order and cut to the first five. For example,
            // sections with 3 and 4 points give the 3 plus the first 2 of the second section.
            val takenPoints = keyPoints.take(5)
            
            // This shape has no conclusion or overview fields, so conclusion reuses the last
            // section's sub_title and overview reuses mainTitle.
            val conclusion = if(sections.isNotEmpty()) sections.last().subTitle else ""
            SummaryResult(
                mainTitle = mainTitle,
                sections = sections,
                overview = mainTitle,
                keyPoints = takenPoints,
                conclusion = conclusion
            )
        } else {
            // 没有 summary 时解析 overview / key_points / conclusion 格式
            val overview = work.optString("overview", "")
            val keyPointsArray = work.optJSONArray("key_points")
            val keyPoints = if (keyPointsArray != null) {
                (0 until keyPointsArray.length()).map { keyPointsArray.optString(it, "") }
            } else {
                emptyList()
            }
            val conclusion = work.optString("conclusion", "")
            
            SummaryResult(
                overview = overview,
                keyPoints = keyPoints,
                conclusion = conclusion
            )
        }
    } catch (e: Exception) {
        AppLogger.errorWithCause("AiApiService", "解析总结结果失败: ${e.message}", null)
        SummaryResult(
            overview = text,
            keyPoints = emptyList(),
            conclusion = ""
        )
    }
    
    // The callback is switched to the Main dispatcher, whatever context the parsing ran in.
    withContext(Dispatchers.Main) {
        onComplete(result)
    }
}
