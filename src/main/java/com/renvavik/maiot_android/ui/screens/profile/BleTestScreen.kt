/*
 * The BLE test tool (route ble_test) for the 0xae20 recorder: scan and connect, sync the clock,
 * ask for battery and version, list the files and download one (decoded to WAV), start and stop
 * the live transcription, disconnect; commands run through BleCommandRunnable, a file's download
 * through the file row (ProfileDeviceItemLambda: BleDeviceItem, DeviceActionLambda kind 4).
 */
package com.renvavik.maiot_android.ui.screens.profile

import androidx.compose.runtime.currentComposer
import com.renvavik.maiot_android.ui.screens.products.recorder.RecorderButtonContent2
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
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import com.renvavik.maiot_android.ui.components.inputs.VoiceInputContent
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.graphics.Color
import androidx.compose.material3.Card
import androidx.compose.foundation.layout.Box
import com.jieli.filebrowse.bean.FileStruct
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
            if (s.connectionState == 2) RecorderButtonContent2(5)(null) else Text(if (s.isScanning) "停止扫描" else "扫描")
        }
        if (s.isReady) {
            Row {
                TextButton(onClick = { run(2) }) { RecorderButtonContent2(6)(null) }
                TextButton(onClick = { run(3) }) { RecorderButtonContent2(7)(null) }
                TextButton(onClick = { run(4) }) { RecorderButtonContent2(8)(null) }
            }
            Row {
                TextButton(onClick = { run(5) }) { RecorderButtonContent2(9)(null) }
                TextButton(onClick = { run(if (s.isTranscribing) 0 else 6) }) { RecorderButtonContent2(if (s.isTranscribing) 11 else 10)(null) }
            }
        }
        if (s.isDownloading) Row {
            Text("下载中 ${(s.downloadProgress * 100).toInt()}% ${s.opusRate}", Modifier.weight(1f))
            TextButton(onClick = { run(9) }) { RecorderButtonContent2(13)(null) }
        }
        s.downloadedFilePath?.let { Row { Text("已保存: $it", Modifier.weight(1f)); TextButton(onClick = { run(1) }) { Text("清除") } } }
        // The transcription card: heading, recording mark, final and partial text or the placeholder.
        if (s.isTranscribing || s.transcribeText.isNotEmpty() || s.transcribePartialText.isNotEmpty()) VoiceInputContent(state as MutableState<*>, 3).invoke(currentComposer, 0)
        if (s.fileList.isNotEmpty()) DeviceScreenBlocks(state, 1).invoke(null, currentComposer, 0)
        LazyColumn(Modifier.weight(1f)) {
            if (s.connectionState != 2) items(vm.devices, key = { it.address }) { device ->
                Text("${device.name ?: "Unnamed"} ${device.address}", Modifier.fillMaxWidth().clickable { vm.connectToDevice(device) }.padding(vertical = 8.dp))
            }
            items(s.fileList.size) { ProfileDeviceItemLambda(s.fileList, vm, state).invoke(this, it) }
            if (s.logs.isNotEmpty()) item { RecorderButtonContent2(12)(null) }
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

/** Sets a remembered flag of the sign-in form (the setter AuthFormAction's reset calls). */
fun setFlagState(state: androidx.compose.runtime.MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * A title and its value on one line of the test tools and settings; the value takes the colour
 * given (packed Compose colour) and a tap runs onClick. The settings' agreement rows give no value.
 */
@Composable
fun ProfileInfoRow(title: String, value: String? = null, color: Long = Color.Unspecified.value.toLong(), onClick: (() -> Unit)? = null) {
    Row(Modifier.fillMaxWidth().then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier).padding(vertical = 8.dp)) {
        Text(title, Modifier.weight(1f))
        if (value != null) Text(value, color = Color(color.toULong()))
    }
}

/** One device-side file or folder of the SPP test's browser: 📄 for a file, 📁 for a folder; a tap runs onClick. */
@Composable
fun FileEntry(file: FileStruct, onClick: () -> Any?) {
    Text((if (file.isFile) "📄 " else "📁 ") + file.name, Modifier.fillMaxWidth().clickable { onClick() }.padding(vertical = 8.dp))
}

/** The card form of FileEntry. */
@Composable
fun FileEntryCard(file: FileStruct, onClick: () -> Any?) {
    Card(Modifier.fillMaxWidth().padding(vertical = 4.dp)) { FileEntry(file, onClick) }
}

/**
 * A device file list: its path and status, back and refresh, then one row per file (a tap on a
 * file runs onFileClick, its download and delete buttons onDownload/onDelete; a selected file is
 * marked); while loading, a progress line. Called in compiled form (ProfileListContent): thirteen
 * arguments take one changed int there, so this hands its layout to the composer itself.
 */
fun FileListContent(
    files: List<FileStruct>, selectedFiles: List<FileStruct>, loading: Boolean, connected: Boolean, progress: Int,
    currentPath: String, statusText: String, onFileClick: (FileStruct) -> Unit, onBack: () -> Unit, onRefresh: () -> Unit,
    onDownload: (FileStruct) -> Unit, onDelete: (FileStruct) -> Unit, modifier: Modifier, composer: Composer, changed: Int,
) {
    val body: @Composable () -> Unit = {
        Column(modifier) {
            Text("/$currentPath $statusText")
            Row {
                TextButton(onClick = onBack) { Text("返回上级") }
                TextButton(onClick = onRefresh, enabled = connected) { Text("刷新") }
            }
            if (loading) Text("$progress%")
            files.forEach { file ->
                Row {
                    Box(Modifier.weight(1f)) { FileEntry(file) { onFileClick(file) } }
                    if (file in selectedFiles) Text("✓")
                    if (file.isFile) {
                        TextButton(onClick = { onDownload(file) }, enabled = connected) { Text("下载") }
                        TextButton(onClick = { onDelete(file) }, enabled = connected) { Text("删除") }
                    }
                }
            }
        }
    }
    composableLambdaInstance(-1, true, body).invoke(composer, changed)
}

/** The file list shown as FileListContent lays it out. */
fun showFileList(
    files: List<FileStruct>, selectedFiles: List<FileStruct>, loading: Boolean, connected: Boolean, progress: Int,
    currentPath: String, statusText: String, onFileClick: (FileStruct) -> Unit, onBack: () -> Unit, onRefresh: () -> Unit,
    onDownload: (FileStruct) -> Unit, onDelete: (FileStruct) -> Unit, modifier: Modifier, composer: Composer, changed: Int,
) = FileListContent(files, selectedFiles, loading, connected, progress, currentPath, statusText, onFileClick, onBack, onRefresh, onDownload, onDelete, modifier, composer, changed)
