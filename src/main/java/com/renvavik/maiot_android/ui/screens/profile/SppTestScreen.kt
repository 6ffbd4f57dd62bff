/*
 * The MGSP SPP test (route mgsp_spp_test): scan and connect a recorder through the RCSP SDK, read
 * its device info, browse its SD card and download a file with the custom 4D command; actions run
 * through SdCardBrowseAction and FileItemClickHandler.
 */
package com.renvavik.maiot_android.ui.screens.profile

import androidx.compose.runtime.currentComposer
import com.renvavik.maiot_android.ui.screens.products.recorder.RecorderButtonContent2
import com.renvavik.maiot_android.ui.components.TaskHolder
import com.renvavik.maiot_android.ui.components.audio.AudioScreenLambda
import com.renvavik.maiot_android.ui.screens.device.DeviceScreenBlocks
import com.renvavik.maiot_android.ui.screens.device.DeviceActionLambda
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
import com.renvavik.maiot_android.ui.viewmodel.products.ble.MgspSppViewModel

@Composable
fun SppTestScreen(onBack: () -> Unit, viewModel: MgspSppViewModel? = null) {
    val vm = viewModel ?: viewModel<MgspSppViewModel>()
    val state = vm.uiState.collectAsState()
    val s by state
    Column(Modifier.fillMaxSize().padding(16.dp)) {
        TextButton(onClick = { onBack() }) { Text("返回") }
        Text("MGSP SPP 测试")
        // The connection card: status, and connect (scan) or disconnect.
        AudioScreenLambda(vm, state, TaskHolder { (it as () -> Any?).invoke() }, 10).invoke(currentComposer, 0)
        if (s.connectionState == 1) DeviceScreenBlocks(state, 5).invoke(null, currentComposer, 0)
        Button(onClick = { SdCardBrowseAction(vm, 3).invoke() }) { Text("清空日志") }
        if (s.connectionState == 1) Row {
            Button(onClick = { SdCardBrowseAction(vm, 1).invoke() }) { RecorderButtonContent2(20)(null) }
            if (s.isFileBrowsing) Button(onClick = { SdCardBrowseAction(vm, 6).invoke() }) { Text("返回上级") }
            else Button(onClick = { SdCardBrowseAction(vm, 0).invoke() }) { RecorderButtonContent2(21)(null) }
        }
        if (s.isFileBrowsing) Text("/" + s.currentPath.joinToString("/"))
        if (s.isDownloading) Text("下载中 ${s.downloadProgress}%")
        s.downloadResult?.let { Text(it + (s.downloadedFilePath?.let { p -> ": $p" } ?: "")) }
        LazyColumn(Modifier.weight(1f)) {
            // The scanned devices as cards (BluetoothDeviceItemContent: DeviceCardContent, a tap connects through kind 8).
            if (s.connectionState == 0) items(vm.scannedDevices.size, key = { vm.scannedDevices[it].address }) {
                BluetoothDeviceItemContent(vm.scannedDevices, vm).invoke(this, it, currentComposer, 0)
            }
            // The SD card's rows (LazyColumnItems style 0: FileItemLambda, FileEntry): a file downloads, a folder opens.
            LazyColumnItems(s.currentFiles, FileItemClickHandler(vm, 0), FileItemClickHandler(vm, 1), 0).invoke(this)
            items(s.logs.reversed()) { Text(it) }
        }
    }
}
