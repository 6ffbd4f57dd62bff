/*
 * The MG protocol and file-transfer test (route mg_ble_test): scan for and connect the device
 * offering service 0x4D47, ask for its version and file list, download a file, stop a transfer;
 * commands run through FileTransferCommandRunnable, files through BleProductItemContent.
 */
package com.renvavik.maiot_android.ui.screens.profile

import androidx.compose.runtime.currentComposer
import com.renvavik.maiot_android.ui.screens.products.recorder.RecorderButtonContent2
import com.renvavik.maiot_android.ui.components.TaskHolder
import com.renvavik.maiot_android.ui.components.audio.AudioScreenLambda
import com.renvavik.maiot_android.ui.screens.device.DeviceScreenBlocks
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
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.renvavik.maiot_android.ui.viewmodel.products.ble.BleFileTransferViewModel

@Composable
fun BleProtocolTestScreen(onBack: () -> Unit, viewModel: BleFileTransferViewModel? = null) {
    // A passed-in view model wins; otherwise viewModel() returns the one held by the current
    // ViewModelStoreOwner, so recomposition keeps the same instance.
    val vm = viewModel ?: viewModel<BleFileTransferViewModel>()
    // Each new uiStateFlow value recomposes the screen; s is the value read for this pass.
    val state = vm.uiStateFlow.collectAsState()
    val s = state.value
    Column(Modifier.fillMaxSize().padding(16.dp)) {
        TextButton(onClick = { onBack() }) { Text("返回") }
        Text("MG 协议测试")
        // The connection card: status, rate, and connect (scan) or disconnect.
        AudioScreenLambda(vm, state, TaskHolder { (it as () -> Any?).invoke() }, 9).invoke(currentComposer, 0)
        Button(onClick = { FileTransferCommandRunnable(vm, 0).invoke() }) { Text("清空日志") }
        // The command row appears only once isMgServiceReady is true, and its third button only
        // while a download runs.
        if (s.isMgServiceReady) Row {
            Button(onClick = { FileTransferCommandRunnable(vm, 4).invoke() }) { RecorderButtonContent2(16)(null) }
            Button(onClick = { FileTransferCommandRunnable(vm, 5).invoke() }) { DeviceScreenBlocks(state, 4).invoke(this, currentComposer, 0) }
            if (s.isDownloading) Button(onClick = { FileTransferCommandRunnable(vm, 2).invoke() }) { RecorderButtonContent2(17)(null) }
        }
        // downloadProgress is a fraction and toInt truncates, so 0.375 shows 37%.
        if (s.isDownloading) Text("下载中 ${(s.downloadProgress * 100).toInt()}%")
        s.downloadedFilePath?.let { Text("已保存: $it") }
        LazyColumn(Modifier.weight(1f)) {
            // Scanned devices are listed only while connectionState is not 2, keyed by address, so
            // the addresses must be unique as LazyColumn keys.
            if (s.connectionState != 2) items(vm.scannedDevices.size, key = { vm.scannedDevices[it].address }) { DeviceListItemContent(vm.scannedDevices, vm)(this, it) }
            // One BleProductItemContent is built per pass and shared by every file row, each row
            // handing it its index.
            val content = BleProductItemContent(s.fileList, vm, state)
            items(s.fileList.size) { content(this, it) }
            // Log lines come from the state's list first, then the view model's own.
            items(s.logs + vm.logs) { Text(it) }
        }
    }
}
