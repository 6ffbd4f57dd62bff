/*
 * The BLE test tool (route ble_test) for the 0xae20 recorder: scan and connect, sync the clock,
 * ask for battery and version, list the files and download one (decoded to WAV), start and stop
 * the live transcription, disconnect; commands run through BleCommandRunnable, a file's download
 * through the file row (ProfileDeviceItemLambda: BleDeviceItem, DeviceActionLambda kind 4).
 */
package com.renvavik.maiot_android.ui.screens.profile

import androidx.compose.runtime.currentComposer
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
import com.renvavik.maiot_android.ui.viewmodel.products.ble.BleTestViewModel

@Composable
fun BleTestScreen(onBack: () -> Unit, viewModel: BleTestViewModel? = null) {
    val vm = viewModel ?: viewModel<BleTestViewModel>()
    val state = vm.state.collectAsState()
    val s = state.value
    val run = { action: Int -> BleCommandRunnable(vm, action).invoke() }
    Column(Modifier.fillMaxSize().padding(16.dp)) {
        TextButton(onClick = { onBack() }) { Text("返回") }
        Text("BLE 测试")
        Text(if (s.connectionState != 2) "未连接" else if (s.isReady) "已就绪" else "已连接(发现服务中)")
        Button(onClick = { if (s.connectionState == 2) run(8) else if (s.isScanning) vm.stopScan() else run(7) }) {
            Text(if (s.connectionState == 2) "断开" else if (s.isScanning) "停止扫描" else "扫描")
        }
        if (s.isReady) {
            Row {
                TextButton(onClick = { run(2) }) { Text("同步时间") }
                TextButton(onClick = { run(3) }) { Text("获取电量") }
                TextButton(onClick = { run(4) }) { Text("获取版本") }
            }
            Row {
                TextButton(onClick = { run(5) }) { Text("获取文件列表") }
                TextButton(onClick = { run(if (s.isTranscribing) 0 else 6) }) { Text(if (s.isTranscribing) "停止转写" else "开始转写") }
            }
        }
        if (s.isDownloading) Row {
            Text("下载中 ${(s.downloadProgress * 100).toInt()}% ${s.opusRate}", Modifier.weight(1f))
            TextButton(onClick = { run(9) }) { Text("取消") }
        }
        s.downloadedFilePath?.let { Row { Text("已保存: $it", Modifier.weight(1f)); TextButton(onClick = { run(1) }) { Text("清除") } } }
        if (s.transcribeText.isNotEmpty() || s.transcribePartialText.isNotEmpty()) Text(s.transcribeText + s.transcribePartialText)
        if (s.fileList.isNotEmpty()) DeviceScreenBlocks(state, 1).invoke(null, currentComposer, 0)
        LazyColumn(Modifier.weight(1f)) {
            if (s.connectionState != 2) items(vm.devices, key = { it.address }) { device ->
                Text("${device.name ?: "Unnamed"} ${device.address}", Modifier.fillMaxWidth().clickable { vm.connectToDevice(device) }.padding(vertical = 8.dp))
            }
            items(s.fileList.size) { ProfileDeviceItemLambda(s.fileList, vm, state).invoke(this, it) }
            items(s.logs) { Text(it) }
        }
    }
}

/** Sets a remembered flag of the test-tool screens (the setter their compiled lambdas call). */
fun setState(state: androidx.compose.runtime.MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/** A read-only field showing a value of the test tools (AiScreenContentLambda's third form). */
@Composable
fun ProfileInputField(text: String, modifier: Modifier) {
    androidx.compose.material3.OutlinedTextField(value = text, onValueChange = {}, modifier = modifier.fillMaxWidth(), readOnly = true, singleLine = true)
}
