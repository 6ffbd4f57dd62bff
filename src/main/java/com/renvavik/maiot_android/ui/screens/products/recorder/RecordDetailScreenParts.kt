/*
 * The pieces RecordDetailScreenContent lays out (its header, the header's actions, the recordings
 * pane) and the names it reads from the recorder state the running view models keep: the device
 * name is the connected recorder's, the model line the card's title, "connecting" the connection
 * state; the storage is the one the device reports (RecorderUiState.storageInfo).
 */
package com.renvavik.maiot_android.ui.screens.products.recorder

import android.bluetooth.BluetoothProfile
import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.renvavik.maiot_android.R
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.BaseRecorderViewModel
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderUiState

internal val RecorderUiState.deviceName: String get() = connectedDeviceName
internal val RecorderUiState.deviceModel: String get() = cardTitle
internal val RecorderUiState.isConnecting: Boolean get() = connectionState == BluetoothProfile.STATE_CONNECTING

/** A page's title bar: back, the title, then [actions]. */
@Composable
fun ScreenHeader(title: String, onBackClick: () -> Unit, actions: @Composable RowScope.() -> Unit) {
    Row(Modifier.fillMaxWidth().padding(horizontal = 4.dp), verticalAlignment = Alignment.CenterVertically) {
        TextButton(onClick = onBackClick) { Text("<") }
        Text(title, Modifier.weight(1f), fontWeight = FontWeight.Medium)
        actions()
    }
}

/**
 * The record detail page's header actions: stop while transcribing ([onStopClick]), the device
 * settings sheet ([showDetailSheet], for a recorder with a settings schema) and a menu that
 * switches the page's pane ([pageIndex], also kept in [selectedTabIndex]).
 */
@Composable
fun RecordDetailHeaderActions(
    isEnabled: Boolean, isCompact: Boolean, onStopClick: () -> Unit, viewModel: BaseRecorderViewModel, context: Context,
    showDetailSheet: MutableState<Boolean>, selectedTabIndex: MutableState<Int>, pageIndex: MutableIntState, expandedState: MutableState<Boolean>,
) {
    val state by viewModel.uiState.collectAsState()
    if (state.isTranscribing) TextButton(onClick = onStopClick, enabled = isEnabled) { Text("■") }
    if (state.settingSchema != null) TextButton(onClick = { showDetailSheet.value = true }, enabled = isEnabled) { Text(stringResource(R.string.ble_recorder_device_settings)) }
    Box {
        TextButton(onClick = { expandedState.value = true }) { Text("⋮") }
        DropdownMenu(expanded = expandedState.value, onDismissRequest = { expandedState.value = false }) {
            listOf(R.string.ble_recorder_subtab_device, R.string.recorder_file_actions).forEachIndexed { i, title ->
                DropdownMenuItem(text = { Text(stringResource(title)) }, onClick = {
                    pageIndex.intValue = i
                    selectedTabIndex.value = i
                    expandedState.value = false
                })
            }
        }
    }
}

/**
 * The recordings pane: the take's live text while the recorder records, then each recording's
 * name; a tap hands it to [onItemClick], its share button to [onItemAction].
 */
@Composable
fun RecordingsContent(state: RecorderUiState, listState: LazyListState, onItemClick: (Any) -> Unit, onItemAction: (Any) -> Unit) {
    if (state.transcribeText.isNotEmpty() || state.transcribePartialText.isNotEmpty()) {
        Text(state.transcribeText + state.transcribePartialText, Modifier.padding(12.dp))
    }
    if (state.recordings.isEmpty()) Text(stringResource(R.string.recorder_no_recordings), Modifier.padding(16.dp))
    LazyColumn(Modifier.fillMaxWidth(), listState) {
        items(state.recordings) { rec ->
            Row(Modifier.fillMaxWidth().clickable { onItemClick(rec) }.padding(horizontal = 12.dp), verticalAlignment = Alignment.CenterVertically) {
                Text(rec.name, Modifier.weight(1f))
                TextButton(onClick = { onItemAction(rec) }) { Text(stringResource(R.string.common_share)) }
            }
        }
    }
}
