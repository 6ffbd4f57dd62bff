/*
 * The record detail page (route record_detail/{recordId}): a header with the recording's time and
 * the back action, the AI actions, and three tabs (transcript with its polish and translation,
 * the summary sections, the mind map). Everything it shows comes from RecordDetailViewModel,
 * which LoadRecorderDetailEffect points at the recording; its HUD messages are shown as a toast.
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
            Text(recording?.usageTime.orEmpty(), Modifier.padding(top = 12.dp))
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
}
