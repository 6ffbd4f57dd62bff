/*
 * Turns a SummaryResult into a JSON string and passes it, keyed by the recording's detailId, to
 * UpdateRecordingSummary run on the IO dispatcher. The JSON shape depends on whether the result
 * has sections. The write is skipped without error while RecordingManager is not initialized. The
 * top-level saveRecordSummary only builds a saver and calls save.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import com.renvavik.maiot_android.data.manager.RecordingManager
import com.renvavik.maiot_android.data.manager.UpdateRecordingSummary
import com.renvavik.maiot_android.data.remote.SummaryResult
import app.entity.RecordingEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.ErrorLogger
import org.json.JSONArray
import org.json.JSONObject

// LOGIC CONTRACT: Converts SummaryResult into a JSON string and stores it for the current recording on the IO dispatcher; skipped while RecordingManager is not initialized.
internal class RecordSummarySaver(private val result: SummaryResult, private val currentRecording: RecordingEntity) {

    suspend fun save() {
        try {
            // Non-empty sections give
            // {"summary":{"main_title":…,"sections":[{"sub_title":…,"points":[…]}]}}; an empty
            // section list gives a flat object with overview, key_points and conclusion instead,
            // so readers of the stored summary must accept both shapes.
            val jsonObj = if (result.sections.isNotEmpty()) {
                // Rich format: use sections
                JSONObject().apply {
                    put("summary", JSONObject().apply {
                        put("main_title", result.mainTitle)
                        val sectionsArray = JSONArray()
                        result.sections.forEach { section ->
                            val secObj = JSONObject().apply {
                                put("sub_title", section.subTitle)
                                put("points", JSONArray(section.points))
                            }
                            sectionsArray.put(secObj)
                        }
                        put("sections", sectionsArray)
                    })
                }
            } else {
                // Fallback: use overview/key_points/conclusion
                JSONObject().apply {
                    put("overview", result.overview)
                    put("key_points", JSONArray(result.keyPoints))
                    put("conclusion", result.conclusion)
                }
            }
            val recordingId = currentRecording.detailId
            val summaryJson = jsonObj.toString()
            // If the manager is not initialized, the built JSON is dropped and nothing is logged.
            if (RecordingManager.isInitialized) {
                withContext(Dispatchers.IO, UpdateRecordingSummary(recordingId, summaryJson, null))
            }
        } catch (e: Exception) {
            // Any exception, whether from building the JSON or from the update, is logged with its
            // message and swallowed, so callers cannot detect a failed save.
            ErrorLogger.log("", e.message, "RecordDetailViewModel", null)
        }
    }
}

/** Stores a summary result on the recording (RecordDetailCallbacks calls it by this name). */
suspend fun saveRecordSummary(result: SummaryResult, recording: RecordingEntity) = RecordSummarySaver(result, recording).save()
