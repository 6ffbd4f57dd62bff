/*
 * Routes each emitted value to one of several collectors chosen by kind, and casts state and
 * payload to whatever that branch expects, so the constructor arguments must match the kind or the
 * first emit throws ClassCastException. Kind 0 moves an animatable toward each emitted
 * PackedPoint, either in a coroutine launched on the payload scope or directly. Kinds 1 to 3 react
 * to interaction values for ripple nodes and a pressed counter, and kind 4 handles home events.
 * Kinds 5, 6 and every other value write emitted records or recordings into view model UI state,
 * and the last branch also parses timeline and summary JSON. No branch keeps state of its own
 * beyond what state and payload hold.
 */
package androidx.compose.foundation.text.selection

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.l3_2
import com.renvavik.maiot_android.R
import com.renvavik.maiot_android.data.manager.RecordingManager
import com.renvavik.maiot_android.speech.SpeechEngineProvider
import com.renvavik.maiot_android.ui.components.ai.SummaryData
import com.renvavik.maiot_android.ui.components.ai.SummarySection
import com.renvavik.maiot_android.ui.components.audio.TimelineItem
import com.renvavik.maiot_android.ui.viewmodel.home.HomeEvent
import com.renvavik.maiot_android.ui.viewmodel.home.ShowToastRes as InvalidMachineCode
import com.renvavik.maiot_android.ui.viewmodel.home.HomeIdleEvent as MachineCodeAccepted
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.BaseRecorderViewModel
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.BleRecorderUiState
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.BleRecorderViewModel
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecordDetailViewModel
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecordUiState
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderUiState
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.ResourceMsg
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RetryEvent.INSTANCE as RetryEvent
import com.renvavik.maiot_android.utils.AppLogger
import kotlin.jvm.internal.Ref
import logging.ErrorLogger as LogHelper
import org.json.JSONArray
import org.json.JSONObject
import app.model.id
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderBluetoothViewModel
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderUiState2
import kotlinx.coroutines.flow.MutableStateFlow
import app.model.Card as RecordEntry
import app.entity.RecordingEntity as Recording

/**
 * FlowCollector 桥接实例，按 [kind] 分发到各个收集逻辑。
 */
class p0_2(
    val kind: Int,
    val state: Any?,
    val payload: Any?,
) : kotlinx.coroutines.flow.h_2<Any?> {

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        // Only kind is consulted here: kinds 0 through 6 have their own branches, and any other
        // value falls to the else branch, which treats value as a nullable Recording.
        when (kind) {
            // Kinds 0-3 wait in pending/: 0 (the magnifier animation) launches foundation's private
            // animateTo lambda; 1-3 (the ripple and Switch thumb collectors) read private members
            // of material-ripple's nodes and material3's ThumbNode.
            // Kind 4: InvalidMachineCode shows a short toast using state as the Context, and
            // MachineCodeAccepted runs the payload function. Any other HomeEvent is ignored.
            4 -> {
                val event = value as HomeEvent
                when (event) {
                    is InvalidMachineCode -> {
                        val context = state as Context
                        Toast.makeText(
                            context,
                            context.getString(
                                R.string.home_invalid_machine_code_format
                            ),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    is MachineCodeAccepted -> {
                        val callback = payload as Function0<*>
                        callback.invoke()
                    }
                }
            }
            // Kind 5: payload is the id to look for, and record is the first entry with that id.
            // If nothing matches, record is null and that null is still written into the UI state.
            5 -> {
                val records = value as List<RecordEntry>
                val vm = state as RecorderBluetoothViewModel
                val targetId = payload as String
                val record = records.firstOrNull { it.id == targetId }
                // 更新UI状态
                val uiState = vm._uiState
                // The loop re-reads uiState.value and repeats until uiState.i returns true for
                // that value and its copy with the new record, so the copy is always built from
                // the state that was just read.
                do {
                    val current = uiState.value
                } while (!uiState.i(
                        current,
                        RecorderUiState2.copy(
                            current as RecorderUiState2, record, null, false, null, null, null, false, null,
                            false, null, false, false, false, false, false, 65534
                        )
                    )
                )
                // Speech preparation and recording loading run only after the state update, and
                // only when a matching record was found.
                if (record != null) {
                    val context = vm.context
                    val enabled = record.hasUsablePermission()
                    SpeechEngineProvider.preWarm(context, record.productLanguage, enabled)
                    RecordingManager.loadRecordings(record.machineCode)
                }
            }
            // Kind 6 (the BLE recorder's card recordings) waits in pending/ with ObserveCardDataJob.
            else -> {
                // Any other kind: value is a nullable Recording and state a RecordDetailViewModel,
                // and payload is read only for the log line.
                val recording = value as Recording?
                val vm = state as RecordDetailViewModel
                // A null recording is logged and reported with a message and RetryEvent only when
                // the UI state holds no recording yet. A null that arrives after a recording has
                // been shown is ignored.
                if (recording == null) {
                    if ((vm.uiState.value as RecordUiState).recording == null) {
                        AppLogger.error(
                            "RecordDetailViewModel",
                            "\u5f55\u97f3\u4e0d\u5b58\u5728: " + (payload as String),
                            null
                        )
                        vm.showMessage(ResourceMsg(R.string.record_detail_no_content), true)
                        vm.events.emit(RetryEvent)
                    }
                } else {
                    val timelineJson = recording.timelineJson
                    // Timeline JSON must be an array of objects. Null or blank text gives an empty
                    // list, and any parse error is logged and also gives an empty list, so one bad
                    // item discards the whole timeline.
                    val timeline: List<TimelineItem> = if (!timelineJson.isNullOrBlank()) {
                        try {
                            val array = JSONArray(timelineJson)
                            val items = ArrayList<TimelineItem>()
                            val length = array.length()
                            for (i in 0 until length) {
                                val item = array.getJSONObject(i)
                                // 秒转换为毫秒
                                val start = (item.optDouble("start", 0.0) * 1000).toInt()
                                val end = (item.optDouble("end", 0.0) * 1000).toInt()
                                // A missing text or speaker defaults to an empty string, and a
                                // missing glued defaults to false.
                                val text = item.optString("text", "")
                                val glued = item.optBoolean("glued", false)
                                val speaker = item.optString("speaker", "")
                                items.add(TimelineItem(start, end, text, glued, speaker))
                            }
                            items
                        } catch (e: Exception) {
                            LogHelper.logError(
                                "\u89e3\u6790\u65f6\u95f4\u8f74 JSON \u5931\u8d25: ",
                                e.message,
                                "RecordDetailViewModel",
                                null
                            )
                            emptyList()
                        }
                    } else {
                        emptyList()
                    }

                    val summaryJson = recording.summary
                    // Two summary shapes are accepted: a nested summary object with main_title and
                    // sections, or flat title, overview, key_points and conclusion fields. Blank
                    // input or a parse error yields null.
                    val summary: SummaryData? = if (!summaryJson.isNullOrBlank()) {
                        try {
                            val root = JSONObject(summaryJson)
                            val summaryObject = root.optJSONObject("summary")
                            if (summaryObject != null) {
                                // 分节格式
                                val mainTitle = summaryObject.optString("main_title", "")
                                val sectionArray = summaryObject.optJSONArray("sections")
                                val sections = ArrayList<SummarySection>()
                                if (sectionArray != null) {
                                    val length = sectionArray.length()
                                    // Entries in sections that are not objects are skipped, and
                                    // each remaining entry becomes one SummarySection.
                                    for (i in 0 until length) {
                                        val sectionObject = sectionArray.optJSONObject(i)
                                        if (sectionObject != null) {
                                            val subTitle = sectionObject.optString("sub_title", "")
                                            val pointArray = sectionObject.optJSONArray("points")
                                            val points = ArrayList<String>()
                                            if (pointArray != null) {
                                                val pointCount = pointArray.length()
                                                for (j in 0 until pointCount) {
                                                    val point = pointArray.optString(j, "")
                                                    // Empty points are dropped, so a section can end up
                                                    // with no points and is still added.
                                                    if (point.length > 0) {
                                                        points.add(point)
                                                    }
                                                }
                                            }
                                            sections.add(SummarySection(subTitle, points))
                                        }
                                    }
                                }
                                SummaryData(mainTitle = mainTitle, sections = sections)
                            } else {
                                // 扁平格式
                                val title = root.optString("title", "")
                                val overview = root.optString("overview", "")
                                val keyPointArray = root.optJSONArray("key_points")
                                // Unlike section points, flat key_points keep empty strings, so
                                // the list is always as long as the array.
                                val keyPoints: List<String> = if (keyPointArray != null) {
                                    (0 until keyPointArray.length()).map { keyPointArray.optString(it, "") }
                                } else {
                                    emptyList()
                                }
                                val conclusion = root.optString("conclusion", "")
                                SummaryData(
                                    title = title,
                                    overview = overview,
                                    keyPoints = keyPoints,
                                    conclusion = conclusion
                                )
                            }
                        } catch (e: Exception) {
                            LogHelper.logError(
                                "\u89e3\u6790\u603b\u7ed3 JSON \u5931\u8d25: ",
                                e.message,
                                "RecordDetailViewModel",
                                null
                            )
                            null
                        }
                    } else {
                        null
                    }

                    // currentGroupId is set before the state update loop, whether or not the loop
                    // has to retry.
                    vm.currentGroupId = recording.machineCode
                    val uiState = vm._uiState
                    // A null display name, content or remark falls back to an empty string, and a
                    // null language falls back to en. These values are recomputed on every retry,
                    // and the parsed timeline and summary go into the same copy.
                    do {
                        val current = uiState.value
                        val displayName = recording.transcription ?: ""
                        val content = recording.translation ?: ""
                        val language = recording.translationLang ?: "en"
                        val remark = recording.mindMapPath
                    } while (!uiState.i(
                            current,
                            RecordUiState.`copy$default`(
                                current as RecordUiState, recording, false, 0, displayName, null, false, false,
                                null, content, language, false, summary, null, false, false, null, remark ?: "",
                                false, null, timeline, false, null, null, 0, 0, 131984628
                            )
                        )
                    )
                }
            }
        }
    }
}

/** compareAndSet under the name the state updates above call it by. */
private fun <T> MutableStateFlow<T>.i(expect: T, update: T): Boolean = compareAndSet(expect, update)
