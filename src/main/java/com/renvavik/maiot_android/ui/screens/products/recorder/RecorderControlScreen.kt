/*
 * The recorder control page for both recorder kinds (JieLi RCSP with RecorderViewModel, BLE with
 * BleRecorderViewModel; isBleMode tells which): it hands the card id to the view model once,
 * then shows the connection banner (state, battery, firmware), the record button with the live
 * transcription, the device settings sheet (RCSP), the device's folders and files (open, play,
 * download, delete, clear) and, while the device plays a file, its position and controls.
 * Everything is read from the view model's uiState.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.ui.platform.LocalContext
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.material3.Surface
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.renvavik.maiot_android.R
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.BaseRecorderViewModel
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderViewModel

@Composable
fun RecorderControlScreen(
    cardId: String,
    onBack: () -> Unit,
    onNavigateToSettings: (String) -> Any?,
    parentEntry: () -> Unit,
    viewModel: BaseRecorderViewModel,
    isBleMode: Boolean,
) {
    val state by viewModel.uiState.collectAsState()
    val showSettings = remember { mutableStateOf(false) }
    val saved = state.settingValues.entries.associate { (k, v) -> (k.toIntOrNull() ?: -1) to (v.toIntOrNull() ?: 0) }
    val draft = remember { mutableStateOf(saved) }
    SyncDraftSettings(saved, draft)
    if (showSettings.value && viewModel is RecorderViewModel) {
        Dialog(onDismissRequest = { showSettings.value = false }) {
            Surface {
                RecorderSettingsSheet(state.settingSchema, draft, saved, 900f, { showSettings.value = false }) { _, edited ->
                    viewModel.writeSettings(edited)
                }
            }
        }
    }
    LaunchedEffect(cardId) { viewModel.onTextUpdated(cardId) }
    // Bluetooth off when the bound recorder should connect: the system is asked to switch it on.
    val uiState = viewModel.uiState.collectAsState()
    val enableBluetooth = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { RecorderCallbacks(viewModel, 0)(it) }
    LaunchedEffect(state.needBluetoothEnable) { requestBluetoothEnable(viewModel, enableBluetooth, uiState) }
    // The page's confirm dialog: Bluetooth refused, a device file's deletion.
    val context = LocalContext.current
    val confirmDialog = remember { mutableStateOf<ConfirmDialogConfig?>(null) }
    BluetoothEnableFailedEffect(context, uiState, viewModel, confirmDialog)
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
    Column(Modifier.fillMaxSize().padding(16.dp)) {
        Row(Modifier.fillMaxWidth()) {
            TextButton(onClick = onBack) { Text("<") }
            Text(
                state.cardTitle.ifEmpty { state.connectedDeviceName.ifEmpty { stringResource(R.string.ble_recorder_title) } },
                Modifier.weight(1f).clickable { parentEntry() }.padding(top = 12.dp),
            )
        }
        val connection = when (state.connectionState) { 2 -> "connected"; 1 -> "connecting"; else -> "disconnected" }
        Text(
            "$connection" + (if (state.batteryLevel >= 0) " · ${state.batteryLevel}%" + (if (state.isCharging) "+" else "") else "") +
                (if (state.firmwareVersion.isNotEmpty()) " · ${state.firmwareVersion}" else ""),
            Modifier.clickable { if (viewModel is RecorderViewModel) viewModel.connectBoundDevice() },
        )
        if (state.rcspMachineCodeTest.isNotEmpty()) Text(state.rcspMachineCodeTest)
        if (state.connectionState != 2) {
            Button(onClick = { if (viewModel is RecorderViewModel) viewModel.connectBoundDevice() else viewModel.startRecording() }) { Text(stringResource(R.string.ble_recorder_connect_device)) }
        } else {
            Row {
                // The BLE recorder's live transcription starts with release() and stops with dismissDialog().
                Button(onClick = { if (isBleMode) { if (state.isTranscribing) viewModel.dismissDialog() else viewModel.release() } else if (state.isTranscribing) viewModel.stopRecording() else viewModel.startRecording() }) {
                    Text(if (state.isTranscribing) "■" else "●")
                }
                if (!isBleMode && state.settingSchema != null) {
                    TextButton(onClick = { showSettings.value = true }) { Text(stringResource(R.string.ble_recorder_device_settings)) }
                }
                TextButton(onClick = { viewModel.onRefresh() }) { Text(stringResource(R.string.ble_recorder_subtab_device)) }
            }
        }
        if (state.transcribeText.isNotEmpty() || state.transcribePartialText.isNotEmpty()) {
            Text(state.transcribeText + state.transcribePartialText)
        }
        if (state.isDevicePlaying || state.devicePlayTotalTimeMs > 0) {
            PlayerControlsContent(
                state.devicePlayingFileName, state.devicePlayTotalTimeMs, state.devicePlayCurrentTimeMs, state.isDevicePlaying,
                { viewModel.onRetry() }, { viewModel.onSaved() }, { viewModel.onFinish() }, { viewModel.onProgress(it) }, { viewModel.onClear() },
            )
        }
        if (state.currentPath.isNotEmpty()) {
            Row {
                if (viewModel is RecorderViewModel) TextButton(onClick = { viewModel.navigateBack() }) { Text("..") }
                Text(state.currentPath.joinToString("/"), Modifier.weight(1f).padding(top = 12.dp))
                if (viewModel is RecorderViewModel) TextButton(onClick = { viewModel.clearAll() }) { Text(stringResource(R.string.ble_recorder_clear_memory)) }
            }
        }
        if (state.isDeletingFiles) Text(stringResource(R.string.ble_recorder_deleting))
        if (state.isDownloading) Text(stringResource(R.string.ble_recorder_download) + " ${state.downloadProgress}%")
        LazyColumn(Modifier.weight(1f)) {
            // The BLE recorder's rows are the first commit's cards: a tap on a file downloads it, then plays it; a long press deletes it.
            if (isBleMode) items(state.fileList.size) {
                RecordingRowContent(state.fileList, viewModel::onItemSelected, viewModel::onItemUpdated, true, state.currentPath, state.downloadedRelativePaths, state.isDownloading, state.downloadedFileName,
                    state.downloadedFilePaths, viewModel::showMessage, state.isDownloadCancelling, viewModel::onItemOpened, state.downloadProgress, state.playingFilePath, state.playingFilePath != null)(it)
            } else items(state.currentBrowseItems) { item ->
                Row(Modifier.fillMaxWidth().clickable { viewModel.onItemSelected(item) }.padding(vertical = 8.dp)) {
                    Text((if (item.isFolder) "[+] " else "") + item.name, Modifier.weight(1f))
                    if (!item.isFolder) {
                        TextButton(onClick = { viewModel.onItemOpened(item) }) { Text(stringResource(R.string.ble_recorder_play)) }
                        TextButton(onClick = { viewModel.onItemUpdated(item) }) { Text(stringResource(R.string.ble_recorder_download)) }
                        // The RCSP page asks before it deletes a device file.
                        TextButton(onClick = { DeleteDialogHandler(context, viewModel, confirmDialog, 4)(item) }) { Text("×") }
                    }
                }
            }
            items(state.recordings) { rec ->
                Text(rec.name, Modifier.fillMaxWidth().clickable { onNavigateToSettings(rec.file.absolutePath) }.padding(vertical = 8.dp))
            }
        }
    }
}
