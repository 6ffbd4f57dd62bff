/*
 * The recorder control page for both recorder kinds (JieLi RCSP with RecorderViewModel, BLE with
 * BleRecorderViewModel; isBleMode tells which): it hands the card id to the view model once,
 * then shows the connection banner (state, battery, firmware), the record button, the device's
 * file list and, while the device plays a file, its playback position. Everything is read from
 * the view model's uiState.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.renvavik.maiot_android.R
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.BaseRecorderViewModel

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
    LaunchedEffect(cardId) { viewModel.onTextUpdated(cardId) }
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
            Modifier.clickable { viewModel.onRetry() },
        )
        if (state.connectionState != 2) {
            Button(onClick = { viewModel.onRetry() }) { Text(stringResource(R.string.ble_recorder_connect_device)) }
        } else {
            Row {
                Button(onClick = { if (state.isTranscribing) viewModel.stopRecording() else viewModel.startRecording() }) {
                    Text(if (state.isTranscribing) "■" else "●")
                }
                if (!isBleMode && state.settingSchema != null) {
                    TextButton(onClick = { viewModel.onPrepared() }) { Text(stringResource(R.string.ble_recorder_device_settings)) }
                }
                TextButton(onClick = { viewModel.onRefresh() }) { Text(stringResource(R.string.ble_recorder_subtab_device)) }
            }
        }
        if (state.transcribeText.isNotEmpty() || state.transcribePartialText.isNotEmpty()) {
            Text(state.transcribeText + state.transcribePartialText)
        }
        if (state.isDevicePlaying) {
            Row {
                Text(stringResource(R.string.ble_recorder_device_playing) + " ${state.devicePlayingFileName} " +
                    "${state.devicePlayCurrentTimeMs / 1000}/${state.devicePlayTotalTimeMs / 1000}s", Modifier.weight(1f))
                TextButton(onClick = { viewModel.toggle() }) { Text("❚❚") }
            }
        }
        if (state.isDownloading) Text(stringResource(R.string.ble_recorder_download) + " ${state.downloadProgress}%")
        LazyColumn(Modifier.weight(1f)) {
            items(state.currentBrowseItems) { item ->
                Row(Modifier.fillMaxWidth().clickable { viewModel.onItemSelected(item) }.padding(vertical = 8.dp)) {
                    Text((if (item.isFolder) "[+] " else "") + item.name, Modifier.weight(1f))
                    if (!item.isFolder) {
                        TextButton(onClick = { viewModel.onItemOpened(item) }) { Text(stringResource(R.string.ble_recorder_play)) }
                        TextButton(onClick = { viewModel.onItemUpdated(item) }) { Text(stringResource(R.string.ble_recorder_download)) }
                    }
                }
            }
            items(state.recordings) { rec ->
                Text(rec.name, Modifier.fillMaxWidth().clickable { onNavigateToSettings(rec.file.absolutePath) }.padding(vertical = 8.dp))
            }
        }
    }
}
