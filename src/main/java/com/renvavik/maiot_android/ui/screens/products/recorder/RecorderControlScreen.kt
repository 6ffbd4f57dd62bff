/*
 * The recorder control page for both recorder kinds (JieLi RCSP with RecorderViewModel, BLE with
 * BleRecorderViewModel; isBleMode tells which), put together from the first commit's pieces: the
 * page body is RecordDetailScreenContent (header, connection banner, the Recordings and Files
 * tabs), the top bar RecorderScaffoldContent (the card's title, back, the Bluetooth scan button of
 * the pairing view model, a menu whose item opens product manage) over the row of
 * RecorderCompactTopBarContent (reset, clear memory and the menu of format / clear folder, each
 * behind its confirm), the record button RecorderContent kind 2 over
 * RecorderVisibilityContent, the device player RecorderVisibilityContent kind 1, the model
 * download and player dialogs RecorderContent kinds 0 and 1, and the Bluetooth gates (the enable
 * request, its refusal dialog, the discovery and connect gates of BluetoothStatusHandler). It
 * hands the card id to the view model once; everything is read from the view model's uiState.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.o_2
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.renvavik.maiot_android.R
import com.renvavik.maiot_android.ui.components.RecorderContent
import com.renvavik.maiot_android.ui.components.StatusHolder
import com.renvavik.maiot_android.ui.components.TaskHolder
import com.renvavik.maiot_android.ui.components.audio.InitPlayerLambda
import com.renvavik.maiot_android.ui.components.audio.MachineCodeAudioPlayer
import com.renvavik.maiot_android.ui.components.rememberBluetoothPrerequisite
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.BaseRecorderViewModel
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderBluetoothViewModel
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderUiState
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderViewModel
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.isPanelVisible
import com.renvavik.maiot_android.utils.BluetoothOperation
import com.renvavik.maiot_android.utils.OtgFileItem

/** The page's confirm dialog, for the pieces deeper in the page that ask before they delete. */
internal val LocalConfirmDialog = staticCompositionLocalOf<MutableState<ConfirmDialogConfig?>> { mutableStateOf(null) }

@Composable
fun RecorderControlScreen(
    cardId: String,
    onBack: () -> Unit,
    onNavigateToSettings: (String) -> Any?,
    parentEntry: () -> Unit,
    viewModel: BaseRecorderViewModel,
    isBleMode: Boolean,
) {
    val context = LocalContext.current
    val uiState = viewModel.uiState.collectAsState()
    val state = uiState.value
    // The first commit's pieces read the page state through a MutableState holder.
    val stateHolder = remember(viewModel) { mutableStateOf(viewModel.uiState.value) }
    stateHolder.value = state
    val pageIndex = remember { mutableIntStateOf(0) }
    val selectedTabIndex = remember { mutableStateOf(0) }
    val showDetailSheet = remember { mutableStateOf(false) }
    val headerMenu = remember { mutableStateOf(false) }
    val topBarMenu = remember { mutableStateOf(false) }
    val confirmDialog = remember { mutableStateOf<ConfirmDialogConfig?>(null) }
    val infoDialog = remember { mutableStateOf<Pair<String, String>?>(null) }
    val listState = rememberLazyListState()
    // The page's player holds the local file being played (the player dialog, the rows' playing marks).
    val audioPlayer = remember(state.playingFilePath) { MachineCodeAudioPlayer(context, state.playingFilePath) }
    @Suppress("UNCHECKED_CAST")
    audioPlayer.audioPath?.let { LaunchedEffect(audioPlayer, block = InitPlayerLambda(it, audioPlayer, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit) }
    DisposableEffect(audioPlayer) { onDispose { audioPlayer.release() } }
    val hud = remember { StatusHolder() }
    val connected = state.connectionState == 2
    // The top bar's scan button and menu work on the pairing page's view model (its card for product manage).
    val bluetooth = androidx.lifecycle.viewmodel.compose.viewModel<RecorderBluetoothViewModel>()
    val bluetoothState = bluetooth.stateFlow.collectAsState()
    val bluetoothHolder = remember(bluetooth) { mutableStateOf(bluetooth.stateFlow.value) }
    bluetoothHolder.value = bluetoothState.value
    val scanning = remember { mutableStateOf(false) }
    scanning.value = bluetoothState.value.isScanning
    val topBarMenuIcon = remember { mutableStateOf(false) }
    val iconDimmed = remember { mutableStateOf(false) }
    val scanSource = remember { MutableInteractionSource() }
    val menuSource = remember { MutableInteractionSource() }
    LaunchedEffect(cardId) { bluetooth.loadCard(cardId) }

    LaunchedEffect(cardId) { viewModel.onTextUpdated(cardId) }
    // Bluetooth off when the recorder should connect: the system is asked to switch it on; refused, a dialog follows.
    val enableBluetooth = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { RecorderCallbacks(viewModel, 0)(it) }
    LaunchedEffect(state.needBluetoothEnable, state.requestEnableBluetooth) { requestBluetoothEnable(viewModel, enableBluetooth, uiState) }
    BluetoothEnableFailedEffect(context, uiState, viewModel, confirmDialog)
    // No recorder bound yet: the discovery gate (permissions, Bluetooth, location) runs before the scan.
    val discoveryGate = rememberBluetoothPrerequisite(BluetoothOperation.DISCOVERY_AND_CONNECT, "RecorderDiscovery")
    val connectGate = rememberBluetoothPrerequisite(BluetoothOperation.CONNECT_ONLY, "RecorderConnect")
    LaunchedEffect(state.bluetoothOperationRequest) {
        handleBluetoothStatus(viewModel, gateOf(discoveryGate::launch), gateOf(connectGate::launch), uiState)
    }
    RefreshDeviceFilesOnTab(1, connected, viewModel, pageIndex, uiState)
    RecorderDeleteHudEffect(hud, context, uiState)

    // A recording opens its detail page: the file's recording (made by transcribing it when there is none yet) by its detail id.
    val onItemClick: (Any) -> Unit = { item ->
        when (item) {
            is String -> onNavigateToSettings(item)
            is OtgFileItem -> viewModel.updateState(item, o_2({ id -> (id as? String)?.let(onNavigateToSettings) }, 0))
        }
    }
    val connect = { if (viewModel is RecorderViewModel) viewModel.connectBoundDevice() else viewModel.startRecording() }
    val tabs = remember { listOf<Any>(R.string.recorder_tab_recordings, R.string.recorder_tab_files) }

    CompositionLocalProvider(LocalConfirmDialog provides confirmDialog) {
        Scaffold(
            topBar = {
                Column {
                    RecorderScaffoldContent(
                        state.cardTitle, onBack, scanSource, gateOf(discoveryGate::launch), bluetooth, scanning, menuSource,
                        topBarMenuIcon, iconDimmed, bluetoothHolder, { _: Any? -> parentEntry() },
                    ).invoke(currentComposer, 0)
                    Row(Modifier.fillMaxWidth().padding(horizontal = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                        // The machine-code probe and the HUD, then the compact top bar's actions.
                        Text(
                            listOf(state.rcspMachineCodeTest, if (hud.visible.value) hud.message.value else "").filter { it.isNotEmpty() }.joinToString(" · "),
                            Modifier.weight(1f),
                        )
                        Box {
                            RecorderCompactTopBarContent(false, connected, onBack, viewModel, context, topBarMenu, confirmDialog, pageIndex, infoDialog)
                                .invoke(this@Row, currentComposer, 0)
                            // The top bar's menu: format the card and clear the current folder, each asks first (RecorderConfirmAction).
                            DropdownMenu(expanded = topBarMenu.value, onDismissRequest = { topBarMenu.value = false }) {
                                DropdownMenuItem(text = { Text(stringResource(R.string.ble_recorder_format)) }, onClick = {
                                    topBarMenu.value = false
                                    RecorderConfirmAction(0, context, viewModel, confirmDialog).invoke()
                                })
                                DropdownMenuItem(text = { Text(stringResource(R.string.ble_recorder_clear_folder)) }, onClick = {
                                    topBarMenu.value = false
                                    RecorderConfirmAction(1, context, viewModel, confirmDialog).invoke()
                                })
                            }
                        }
                    }
                }
            },
            floatingActionButton = { RecorderContent(true, stateHolder, pageIndex, viewModel).invoke(currentComposer, 0) },
            bottomBar = {
                AnimatedVisibility(state.isPanelVisible) {
                    RecorderVisibilityContent(viewModel, stateHolder).invoke(this, currentComposer, 0)
                }
            },
        ) { padding ->
            RecordDetailScreenContent(
                tabs, listState, onItemClick, context, viewModel, !connected, audioPlayer, true, onBack, connect, stateHolder,
                RecorderStateActions(viewModel, stateHolder, 1), showDetailSheet, selectedTabIndex, pageIndex, headerMenu,
            ).invoke(padding)
        }
    }

    // The device settings sheet (RCSP): the card's schema, the device's values.
    if (showDetailSheet.value && viewModel is RecorderViewModel && state.settingSchema != null) {
        val saved = state.settingValues.entries.associate { (k, v) -> (k.toIntOrNull() ?: -1) to (v.toIntOrNull() ?: 0) }
        val draft = remember { mutableStateOf(saved) }
        SyncDraftSettings(saved, draft)
        Dialog(onDismissRequest = { showDetailSheet.value = false }) {
            Surface {
                RecorderSettingsSheet(state.settingSchema, draft, saved, 900f, { showDetailSheet.value = false }) { _, edited ->
                    viewModel.writeSettings(edited)
                }
            }
        }
    }
    if (state.showModelDownload) {
        RecorderContent(state.modelsToDownload, state.isFirstTimeDownload, RecorderActions(viewModel, 6), RecorderActions(viewModel, 12), 0).invoke(currentComposer, 0)
    }
    // A local file being played: the player dialog.
    RecorderContent(state.playingFilePath != null, state.playingFilePath, audioPlayer, { viewModel.clearPlayingFile() }, 1).invoke(currentComposer, 0)
    // The page's confirm dialog: Bluetooth refused, deletions, format, reset.
    confirmDialog.value?.let { config ->
        AlertDialog(
            onDismissRequest = RecorderClearAction(config, confirmDialog, 0)::invoke,
            confirmButton = { TextButton(onClick = RecorderClearAction(config, confirmDialog, 1)::invoke) { Text(config.confirmText ?: stringResource(R.string.common_confirm)) } },
            dismissButton = if (config.singleButton) null else {
                { TextButton(onClick = RecorderClearAction(config, confirmDialog, 0)::invoke) { Text(config.cancelText ?: stringResource(R.string.common_cancel)) } }
            },
            title = { Text(config.title) },
            text = { Text(config.message) },
        )
    }
    infoDialog.value?.let { (title, message) ->
        AlertDialog(
            onDismissRequest = { infoDialog.value = null },
            confirmButton = { TextButton(onClick = { infoDialog.value = null }) { Text(stringResource(R.string.common_confirm)) } },
            title = { Text(title) },
            text = { Text(message) },
        )
    }
}

/** A Bluetooth gate as the handler's task holder: the action runs once the gate's prerequisites hold. */
@Suppress("UNCHECKED_CAST")
private fun gateOf(launch: (() -> Unit) -> Unit) = TaskHolder { action -> launch(action as () -> Unit) }
