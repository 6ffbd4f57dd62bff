/*
 * The record detail page (route record_detail/{recordId}): a header with the recording's time and
 * the back action, the AI actions, and three tabs (transcript with its polish and translation,
 * the summary sections, the mind map). Everything it shows comes from RecordDetailViewModel,
 * which LoadRecorderDetailEffect points at the recording; its HUD messages are shown as a toast.
 * The header's share menu runs the first commit's share actions (the transcript through
 * ActionInvoker 5, the polished text and the translation through ResultActionRunner with the AIGC
 * notice, the summary through ActionLambda 3), each closing the menu and counting the share; a
 * refused AI action opens UpgradeLimitDialog, which RecorderViewModelAction closes.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder

import android.graphics.BitmapFactory
import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.rememberTransformableState
import androidx.compose.foundation.gestures.transformable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel as composeViewModel
import com.renvavik.maiot_android.R
import com.renvavik.maiot_android.ui.components.ai.SummarySection
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.LanguageItem
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecordDetailEvent
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecordDetailViewModel
import kotlinx.coroutines.flow.update
import com.renvavik.maiot_android.ui.components.StatusHolder
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.mutableStateOf
import app.entity.RecordingEntity
import com.renvavik.maiot_android.ui.components.ActionInvoker
import com.renvavik.maiot_android.ui.components.ActionLambda
import com.renvavik.maiot_android.ui.components.LimitType
import com.renvavik.maiot_android.ui.components.UpgradeLimitDialog
import com.renvavik.maiot_android.ui.components.layouts.ProcessingMode
import com.renvavik.maiot_android.ui.components.layouts.ResultActionRunner
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecordUiState

@Composable
fun RecordDetailScreen(
    recordId: String,
    onBack: () -> Unit,
    onNavigateToThumbnail: () -> Unit,
    viewModel: RecordDetailViewModel? = null,
    onNavigateToUpgrade: () -> Unit = {},
) {
    val vm = viewModel ?: composeViewModel<RecordDetailViewModel>()
    val context = LocalContext.current
    val state by vm.state.collectAsState()
    LoadRecorderDetailEffect(vm, recordId)
    // The view model's HUD and navigation events (RecordDetailViewModel.UiEvent).
    val hud = remember { StatusHolder() }
    CollectRecorderEvents(vm, context, hud, onBack, onNavigateToUpgrade)
    LaunchedEffect(vm) {
        vm.events.collect { event ->
            if (event is RecordDetailEvent.UpdateCache) Toast.makeText(context, event.message.toText(context), Toast.LENGTH_SHORT).show()
            if (event is RecordDetailEvent.ShowError) Toast.makeText(context, event.message, Toast.LENGTH_SHORT).show()
        }
    }
    val recording = state.recording
    Column(Modifier.fillMaxSize().padding(12.dp)) {
        if (hud.visible.value) Text(hud.message.value)
        Row(Modifier.fillMaxWidth()) {
            TextButton(onClick = onBack) { Text(stringResource(R.string.common_back)) }
            Text(recording?.usageTime.orEmpty(), Modifier.weight(1f).padding(top = 12.dp))
            if (recording != null) ShareMenu(vm, recording, state)
        }
        Row {
            TextButton(onClick = { vm.polish() }, enabled = !state.isPolishing) { Text(stringResource(R.string.ai_polish)) }
            TextButton(onClick = { vm.summarize() }, enabled = !state.isSummarizing) { Text(stringResource(R.string.ai_summary)) }
            TextButton(onClick = { vm.translate(LanguageItem("en", "English", null)) }, enabled = !state.isTranslating) {
                Text(stringResource(R.string.common_translate_language))
            }
        }
        TabRow(selectedTabIndex = state.activeTab) {
            listOf(R.string.record_detail_tab_transcript, R.string.record_detail_tab_summary, R.string.record_detail_tab_mindmap)
                .forEachIndexed { index, label ->
                    Tab(selected = state.activeTab == index, onClick = { vm.uiState.update { it.copy(activeTab = index) } }, text = { Text(stringResource(label)) })
                }
        }
        Column(Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(top = 8.dp)) {
            when (state.activeTab) {
                0 -> {
                    Text(state.polishStreamText.ifEmpty { if (state.showPolished) state.polishedText else recording?.content.orEmpty() })
                    if (state.translatedText.isNotEmpty()) Text(state.translatedText, Modifier.padding(top = 8.dp))
                }
                1 -> {
                    val summary = state.summaryData
                    if (summary == null) Text(state.summaryStreamText)
                    else {
                        Text(summary.mainTitle.ifEmpty { summary.overview })
                        summary.sections.filterIsInstance<SummarySection>().forEach { section ->
                            Text(section.subTitle, Modifier.padding(top = 8.dp))
                            section.points.forEach { Text("• $it") }
                        }
                    }
                }
                else -> {
                    if (state.mindmapPath.isEmpty()) {
                        TextButton(onClick = { vm.exportMindMap(context.filesDir) }, enabled = state.summaryData != null && !state.isMindmapping) {
                            Text(stringResource(R.string.ai_mindmap_generate))
                        }
                    } else {
                        val bitmap = remember(state.mindmapPath) { BitmapFactory.decodeFile(state.mindmapPath)?.asImageBitmap() }
                        val scale = remember { mutableFloatStateOf(1f) }
                        val zoom = rememberTransformableState { change, _, _ -> scale.floatValue = (scale.floatValue * change).coerceIn(0.5f, 5f) }
                        if (bitmap != null) Image(
                            bitmap, stringResource(R.string.record_detail_tab_mindmap),
                            Modifier.fillMaxWidth().graphicsLayer(scaleX = scale.floatValue, scaleY = scale.floatValue).transformable(zoom)
                        )
                    }
                }
            }
        }
    }
    UpgradeLimitDialog(
        state.showUpgradeDialog, state.upgradeDenyReason, LimitType.COUNT, state.currentUsage, state.dailyLimit,
        onUpgrade = { RecorderViewModelAction(vm, 0).invoke(); onNavigateToUpgrade() },
        onDismiss = { RecorderViewModelAction(vm, 5).invoke() },
    )
}

/** The share menu: one entry for the transcript and one for each AI text the recording has. */
@Composable
private fun ShareMenu(vm: RecordDetailViewModel, recording: RecordingEntity, state: RecordUiState) {
    val context = LocalContext.current
    val expanded = remember { mutableStateOf(false) }
    val dismiss = { expanded.value = false }
    val counted: (ProcessingMode) -> Unit = { vm.markProcessed(it) }
    Box {
        TextButton(onClick = { expanded.value = true }) { Text(stringResource(R.string.common_share)) }
        DropdownMenu(expanded = expanded.value, onDismissRequest = dismiss) {
            val entries = buildList<Pair<Int, () -> Any?>> {
                add(R.string.record_detail_tab_transcript to ActionInvoker(dismiss, counted, recording, context, 5))
                if (state.polishedText.isNotEmpty()) add(R.string.ai_polish to ResultActionRunner(dismiss, counted, recording, state.polishedText, context, 0))
                if (state.translatedText.isNotEmpty()) add(R.string.common_translate_language to ResultActionRunner(dismiss, counted, recording, state.translatedText, context, 1))
                state.summaryData?.let { add(R.string.record_detail_tab_summary to ActionLambda(dismiss, counted, it, recording, context, 3)) }
            }
            entries.forEach { (label, action) -> DropdownMenuItem(text = { Text(stringResource(label)) }, onClick = { action() }) }
        }
    }
}
