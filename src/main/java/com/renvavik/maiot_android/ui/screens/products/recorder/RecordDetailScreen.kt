/*
 * The record detail page (route record_detail/{recordId}): a header with the back action, the
 * recording's time, the translation and the share menu, then the first commit's detail list
 * (ComposeLambdaWrapper kind 5): the recording's header, the sticky player with the tab row
 * (RecorderPanelContent case 3) and the tab body (kind 4: the transcript with its sentences and
 * polish, the translation, the summary, the mind map). Everything it shows comes from
 * RecordDetailViewModel, which LoadRecorderDetailEffect points at the recording; its HUD messages
 * are shown as a toast. The translate button opens the language sheet over the first commit's
 * translation languages, whose choice runs j2_2 kind 12. The player (rememberAudioPlayerState) gets the timeline's sentences
 * through SyncPlayerPlaylist. The share menu runs the first commit's share actions (the transcript
 * through ActionInvoker 5, the polished text and the translation through ResultActionRunner with
 * the AIGC notice, the summary through ActionLambda 3, the mind map through DeferredActionLambda
 * case 2), each counting the share; a refused AI action opens UpgradeLimitDialog, which
 * RecorderViewModelAction closes.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder

import android.widget.Toast
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.j2_2
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel as composeViewModel
import app.entity.RecordingEntity
import com.renvavik.maiot_android.R
import com.renvavik.maiot_android.ui.components.ActionInvoker
import com.renvavik.maiot_android.ui.components.ActionLambda
import com.renvavik.maiot_android.ui.components.ComposeLambdaWrapper
import com.renvavik.maiot_android.ui.components.DeferredActionLambda
import com.renvavik.maiot_android.ui.components.LimitType
import com.renvavik.maiot_android.ui.components.StatusHolder
import com.renvavik.maiot_android.ui.components.UpgradeLimitDialog
import com.renvavik.maiot_android.ui.components.audio.rememberAudioPlayerState
import com.renvavik.maiot_android.ui.components.layouts.ProcessingMode
import com.renvavik.maiot_android.ui.components.layouts.ResultActionRunner
import com.renvavik.maiot_android.ui.components.layouts.showLanguageDialog
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecordDetailEvent
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecordDetailViewModel
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecordUiState

/** The detail list's tabs, in the order its tab body (ComposeLambdaWrapper kind 4) numbers them. */
private val detailTabs = listOf(
    R.string.record_detail_tab_transcript, R.string.common_translate_language, R.string.record_detail_tab_summary, R.string.record_detail_tab_mindmap,
)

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
    // The detail list reads the state as a MutableState, which collectAsState's holder is.
    @Suppress("UNCHECKED_CAST")
    val uiState = vm.state.collectAsState() as MutableState<RecordUiState>
    val state = uiState.value
    LoadRecorderDetailEffect(vm, recordId)
    // The view model's HUD and navigation events (RecordDetailViewModel.UiEvent).
    val hud = remember { StatusHolder() }
    val translateMenu = remember { mutableStateOf(false) }
    CollectRecorderEvents(vm, context, hud, onBack, onNavigateToUpgrade)
    LaunchedEffect(vm) {
        vm.events.collect { event ->
            if (event is RecordDetailEvent.UpdateCache) Toast.makeText(context, event.message.toText(context), Toast.LENGTH_SHORT).show()
            if (event is RecordDetailEvent.ShowError) Toast.makeText(context, event.message, Toast.LENGTH_SHORT).show()
        }
    }
    val recording = state.recording
    val player = rememberAudioPlayerState(recording?.audioPath.orEmpty())
    SyncPlayerPlaylist(player, uiState)
    RecorderAutoStopEffect(player, vm, uiState)
    Column(Modifier.fillMaxSize().padding(12.dp)) {
        if (hud.visible.value) Text(hud.message.value)
        Row(Modifier.fillMaxWidth()) {
            TextButton(onClick = onBack) { Text(stringResource(R.string.common_back)) }
            Text(recording?.usageTime.orEmpty(), Modifier.weight(1f).padding(top = 12.dp))
            TextButton(onClick = { translateMenu.value = true }, enabled = !state.isTranslating) {
                Text(stringResource(R.string.common_translate_language))
            }
            if (recording != null) ShareMenu(vm, recording, state)
        }
        val list = remember(vm, player, context) { ComposeLambdaWrapper(uiState, player, detailTabs, vm, context) }
        list.invoke(PaddingValues(0.dp), currentComposer, 0)
    }
    UpgradeLimitDialog(
        state.showUpgradeDialog, state.upgradeDenyReason, LimitType.COUNT, state.currentUsage, state.dailyLimit,
        onUpgrade = { RecorderViewModelAction(vm, 0).invoke(); onNavigateToUpgrade() },
        onDismiss = { RecorderViewModelAction(vm, 5).invoke() },
    )
    showLanguageDialog(translateMenu.value, state.selectedTranslateLang, onDismiss = { translateMenu.value = false }, onConfirm = j2_2(12, vm, translateMenu)::invoke)
}

/** The share menu: one entry for the transcript and one for each AI result the recording has. */
@Composable
private fun ShareMenu(vm: RecordDetailViewModel, recording: RecordingEntity, state: RecordUiState) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val expanded = remember { mutableStateOf(false) }
    val exporting = remember { mutableStateOf(false) }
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
                if (state.mindmapPath.isNotEmpty()) add(R.string.record_detail_tab_mindmap to DeferredActionLambda(scope, exporting, {}, context, state.mindmapPath, dismiss))
            }
            entries.forEach { (label, action) -> DropdownMenuItem(text = { Text(stringResource(label)) }, onClick = { action() }) }
        }
    }
}
