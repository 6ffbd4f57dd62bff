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
import androidx.compose.material3.y9_2
import androidx.compose.runtime.l3_2
import com.google.android.gms.internal.mlkit_common.zd
import com.renvavik.maiot_android.R
import com.renvavik.maiot_android.data.manager.RecordingManager
import com.renvavik.maiot_android.speech.SpeechEngineProvider
import com.renvavik.maiot_android.ui.components.ai.SummaryData
import com.renvavik.maiot_android.ui.components.ai.SummarySection
import com.renvavik.maiot_android.ui.components.audio.TimelineItem
import com.renvavik.maiot_android.ui.viewmodel.home.HomeEvent
import com.renvavik.maiot_android.ui.viewmodel.home.InvalidMachineCode
import com.renvavik.maiot_android.ui.viewmodel.home.MachineCodeAccepted
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.BaseRecorderViewModel
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.BleRecorderUiState
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.BleRecorderViewModel
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecordDetailViewModel
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecordUiState
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderUiState
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.ResourceMsg
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RetryEvent
import com.renvavik.maiot_android.utils.AppLogger
import geometry.PackedPoint
import kotlin.jvm.internal.Ref
import logging.LogHelper
import org.json.JSONArray
import org.json.JSONObject
import records.RecordEntry
import recordings.Recording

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
            0 -> {
                // The value must be a PackedPoint, and its packed form is compared against the
                // packed value the animatable returns from d().
                val target = (value as PackedPoint).packed
                val animatable = state as androidx.compose.animation.core.d_2
                // A coroutine is launched only when zd.b accepts both the current and the target
                // packed values and their PackedPoint.y parts differ. Otherwise the target goes
                // straight to animatable.f without launching anything, so an unchanged y never
                // starts a coroutine.
                if (zd.b((animatable.d() as PackedPoint).packed) && zd.b(target)
                    && PackedPoint.y((animatable.d() as PackedPoint).packed) != PackedPoint.y(target)
                ) {
                    // 两个位置都有效且坐标变化时在新协程中执行动画
                    kotlinx.coroutines.a0_2.m(
                        payload as kotlinx.coroutines.w_2,
                        null,
                        null,
                        o0_2(animatable, target, null),
                        3
                    )
                } else {
                    // 否则直接跳到目标值
                    animatable.f(PackedPoint(target))
                }
            }
            // Kind 1: state is a ripple object and payload a coroutine scope. p_2 interactions
            // create or reuse a ripple view, q_2 and o_2 call d() on the stored view, and any
            // other interaction is forwarded to ripple.b.
            1 -> {
                val interaction = value as androidx.compose.foundation.interaction.k_2
                val ripple = state as androidx.compose.material.ripple.x
                if (interaction is androidx.compose.foundation.interaction.p_2) {
                    val node = ripple as androidx.compose.material.ripple.b_2
                    // The host is created from node.g on the first p_2 interaction and cached in
                    // node.h, so later presses reuse it instead of creating another.
                    var host = node.h
                    if (host == null) {
                        host = androidx.compose.material.ripple.e0_2.a(node.g)
                        node.h = host
                    }
                    // The view is obtained for this node and started with the interaction and the
                    // node's fields, reading the e and f states at this moment, before it is
                    // stored in node.i for the release paths below.
                    val rippleView = host.a(node)
                    rippleView.b(
                        interaction,
                        node.c,
                        node.k,
                        node.l,
                        (node.e.value as androidx.compose.ui.graphics.t_2).a,
                        (node.f.value as androidx.compose.material.ripple.j).d,
                        node.v
                    )
                    (node.i as l3_2).value = rippleView
                } else if (interaction is androidx.compose.foundation.interaction.q_2) {
                    // q_2 and o_2 take the same path: the view last stored in node.i gets d(), and
                    // a null view is skipped silently.
                    val current = ((ripple as androidx.compose.material.ripple.b_2).i as l3_2).value
                        as androidx.compose.material.ripple.v_2?
                    current?.d()
                } else if (interaction is androidx.compose.foundation.interaction.o_2) {
                    val current = ((ripple as androidx.compose.material.ripple.b_2).i as l3_2).value
                        as androidx.compose.material.ripple.v_2?
                    current?.d()
                } else {
                    // Interactions that are none of the three types above go to ripple.b together
                    // with the payload scope.
                    val coroutineScope = payload as kotlinx.coroutines.w_2
                    ripple.b.b(interaction, coroutineScope)
                }
            }
            // Kind 2: r_2 interactions go to M0 when h0 is true and are otherwise handed to i0.g.
            // Every other interaction goes to a state layer.
            2 -> {
                val interaction = value as androidx.compose.foundation.interaction.k_2
                val instance = state as androidx.compose.material.ripple.a0_2
                if (interaction is androidx.compose.foundation.interaction.r_2) {
                    if (instance.h0) {
                        instance.M0(interaction)
                    } else {
                        instance.i0.g(interaction)
                    }
                } else {
                    val coroutineScope = payload as kotlinx.coroutines.w_2
                    var stateLayer = instance.e0
                    // The state layer is built once from d0 and Z and cached in e0.
                    // i_2.n(instance) is called only on that first creation, before the field is
                    // assigned.
                    if (stateLayer == null) {
                        val bounded = instance.Z
                        val color = instance.d0
                        stateLayer = androidx.compose.material.ripple.h0_2(color, bounded)
                        androidx.compose.ui.node.i_2.n(instance)
                        instance.e0 = stateLayer
                    }
                    stateLayer.b(interaction, coroutineScope)
                }
            }
            // Kind 3 keeps a running count in the IntRef: p_2 adds one, q_2 and o_2 each subtract
            // one, and other interactions leave it unchanged. For example, two p_2 and then one
            // q_2 leave 1, so pressed stays true; a second q_2 brings the count to 0 and pressed
            // becomes false.
            3 -> {
                val interaction = value as androidx.compose.foundation.interaction.k_2
                val pressCount = state as Ref.IntRef
                if (interaction is androidx.compose.foundation.interaction.p_2) {
                    pressCount.element++
                } else if (interaction is androidx.compose.foundation.interaction.q_2) {
                    pressCount.element--
                } else if (interaction is androidx.compose.foundation.interaction.o_2) {
                    pressCount.element--
                }
                val pressed = pressCount.element > 0
                val node = payload as y9_2
                // b0 is written and i_2.o is called only when the pressed flag actually changes,
                // so repeated emissions that give the same result do nothing.
                if (node.b0 != pressed) {
                    node.b0 = pressed
                    androidx.compose.ui.node.i_2.o(node)
                }
            }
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
                val vm = state as BaseRecorderViewModel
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
                        RecorderUiState.`copy$default`(
                            current as RecorderUiState, record, null, false, null, null, null, false, null,
                            false, null, false, false, false, false, false, 65534
                        )
                    )
                )
                // Speech preparation and recording loading run only after the state update, and
                // only when a matching record was found.
                if (record != null) {
                    val context = vm.context
                    val enabled = record.isEnabled()
                    SpeechEngineProvider.prepare(context, record.wavPath, enabled)
                    RecordingManager.loadRecording(record.recordId)
                }
            }
            // Kind 6 keeps the recordings whose groupId equals the payload, in their original
            // order, and writes that list into the BLE recorder state with the same retry loop as
            // kind 5. An empty match still replaces the previous list.
            6 -> {
                val recordings = value as List<Recording>
                val vm = state as BleRecorderViewModel
                val groupId = payload as String
                val matching = ArrayList<Recording>()
                for (recording in recordings) {
                    if (recording.groupId == groupId) {
                        matching.add(recording)
                    }
                }
                val uiState = vm._state
                do {
                    val current = uiState.value
                } while (!uiState.i(
                        current,
                        BleRecorderUiState.`copy$default`(
                            current as BleRecorderUiState, false, 0, false, 0, false, null, null, 0, null, null,
                            null, false, false, 0, null, null, null, null, null, false, null, null, null,
                            matching, null, null, null, 1065353215
                        )
                    )
                )
                com.renvavik.maiot_android.ui.viewmodel.products.recorder.UiMessage()
            }
            else -> {
                // Any other kind: value is a nullable Recording and state a RecordDetailViewModel,
                // and payload is read only for the log line.
                val recording = value as Recording?
                val vm = state as RecordDetailViewModel
                // A null recording is logged and reported with a message and RetryEvent only when
                // the UI state holds no recording yet. A null that arrives after a recording has
                // been shown is ignored.
                if (recording == null) {
                    if ((vm.uiState.flow.value as RecordUiState).recording == null) {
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

                    val summaryJson = recording.summaryJson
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
                    vm.currentGroupId = recording.groupId
                    val uiState = vm._uiState
                    // A null display name, content or remark falls back to an empty string, and a
                    // null language falls back to en. These values are recomputed on every retry,
                    // and the parsed timeline and summary go into the same copy.
                    do {
                        val current = uiState.value
                        val displayName = recording.displayName ?: ""
                        val content = recording.content ?: ""
                        val language = recording.language ?: "en"
                        val remark = recording.remark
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
