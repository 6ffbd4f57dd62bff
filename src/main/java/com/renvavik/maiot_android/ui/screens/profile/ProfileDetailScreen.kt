/*
 * The MGSP test (route mgsp_test): scan and connect a recorder over BLE through the RCSP SDK, read
 * its device info, browse its storage and download a file with the custom 4D command, and record
 * on the device (the OPUS stream's frame count, or the MGSP stream's statistics and transcript);
 * actions run through BleActionRunner and FileBrowseAction.
 */
package com.renvavik.maiot_android.ui.screens.profile

import com.renvavik.maiot_android.ui.screens.device.DeviceActionLambda
import androidx.compose.runtime.currentComposer
import com.renvavik.maiot_android.ui.screens.products.recorder.RecorderButtonContent2
import androidx.compose.runtime.MutableState
import com.renvavik.maiot_android.ui.components.inputs.VoiceInputContent
import com.renvavik.maiot_android.ui.components.TaskHolder
import com.renvavik.maiot_android.ui.components.audio.AudioScreenLambda
import com.renvavik.maiot_android.ui.screens.device.DeviceScreenBlocks
import android.bluetooth.BluetoothDevice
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
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.renvavik.maiot_android.ui.viewmodel.products.ble.BleConnectState
import com.renvavik.maiot_android.ui.viewmodel.products.ble.MgspViewModel
import com.renvavik.maiot_android.ui.viewmodel.products.ble.BleDeviceViewModel

@Composable
fun ProfileDetailScreen(onBack: () -> Unit, viewModel: MgspViewModel? = null) {
    val vm = viewModel ?: viewModel<MgspViewModel>()
    val state = vm.uiState.collectAsState()
    val s by state
    val run = { action: Int -> BleActionRunner(vm, action).invoke() }
    // The SDK reports 1 for a link that is up.
    val connected = s.connectionState == 1
    Column(Modifier.fillMaxSize().padding(16.dp)) {
        TextButton(onClick = { onBack() }) { Text("返回") }
        Text("MGSP 测试")
        // The connection card: status, and connect (scan) or disconnect.
        AudioScreenLambda(vm, state, TaskHolder { (it as () -> Any?).invoke() }, 11).invoke(currentComposer, 0)
        if (connected) Row {
            Text("${s.deviceName} 版本: ${s.firmwareVersion}")
            Button(onClick = { run(4) }) { RecorderButtonContent2(28)(null) }
        }
        if (connected) Row {
            if (s.isFileBrowsing) Button(onClick = { run(2) }) { Text("返回上级") } else Button(onClick = { run(0) }) { Text("浏览文件") }
            if (s.isRecording) Button(onClick = { run(6) }) { Text("停止录音") } else Button(onClick = { run(3) }) { Text("设备录音") }
        }
        if (connected && s.isAe05Ready) Row {
            if (s.mgspRecordingState == BleConnectState.RECORDING) Button(onClick = { run(9) }) { Text("停止 MGSP 录音") }
            else Button(onClick = { run(8) }) { Text("MGSP 录音") }
        }
        // While the device records, downloadedBytes counts the OPUS frames it sent.
        if (s.isRecording) Text("录音中, OPUS 帧: ${s.downloadedBytes}")
        val stats = s.mgspRecordingStats
        if (stats.packetCount > 0) DeviceScreenBlocks(state, 9).invoke(null, currentComposer, 0)
        // The transcription card: heading, recording mark, final and partial text or the placeholder.
        if (s.isTranscribing || s.transcribeText.isNotEmpty() || s.transcribePartialText.isNotEmpty()) VoiceInputContent(state as MutableState<*>, 4).invoke(currentComposer, 0)
        if (s.isFileBrowsing) Text("/" + s.currentPath.joinToString("/"))
        if (s.isDownloading) Text("下载中 ${s.downloadProgress}%")
        s.downloadedFilePath?.let { if (!s.isDownloading) Text("已下载: $it " + (s.downloadResult ?: "")) }
        LazyColumn(Modifier.weight(1f)) {
            // The scanned devices as address cards (BluetoothDeviceItemContent2: a tap runs initDevice).
            if (!connected) vm.scannedDevices.toList().let { devices ->
                items(devices.size, key = { devices[it].address }) { BluetoothDeviceItemContent2(devices, vm).invoke(this, it) }
            }
            // The storage's rows as cards (LazyColumnItems style 1: FileListItemContent, FileEntryCard): a file downloads, a folder opens.
            if (s.isFileBrowsing) LazyColumnItems(s.currentFiles, FileBrowseAction(vm, 1), FileBrowseAction(vm, 0), 1).invoke(this)
            items(s.logs.reversed()) { Text(it) }
        }
    }
}

/** The MGSP test's connect for a scanned device's card (DeviceActionLambda kind 9): stop the scan, connect over the SDK's BLE option. */
fun BleDeviceViewModel.initDevice(device: BluetoothDevice) = DeviceActionLambda(9, this, device).invoke()
