/*
 * The direct-burn pages: the product catalog to pick a SKU from, the connect page that reads the
 * chosen device's machine code over Bluetooth and adds it, and the sensor-data and debug-mode
 * screens.
 */
@file:JvmName("DirectBurnScreens")

package com.renvavik.maiot_android.ui.screens.device

import androidx.compose.runtime.currentComposer
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Alignment
import app.model.DirectBurnDevice
import coil.compose.AsyncImage
import com.renvavik.maiot_android.utils.ProductImageLoader
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.ui.res.stringResource
import com.renvavik.maiot_android.R
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.renvavik.maiot_android.ui.components.rememberBluetoothPrerequisite
import com.renvavik.maiot_android.utils.BluetoothOperation
import com.renvavik.maiot_android.ui.viewmodel.device.AddStatus
import com.renvavik.maiot_android.ui.viewmodel.device.DeviceViewModel
import com.renvavik.maiot_android.ui.viewmodel.device.MachineCodeViewModel
import com.renvavik.maiot_android.ui.viewmodel.device.RefreshCatalogLambda

@Composable
fun DeviceSelectionScreen(onBack: () -> Any?, onAddDevice: (String) -> Any?, viewModel: DeviceViewModel? = null) {
    val vm = viewModel ?: viewModel<MachineCodeViewModel>()
    val holder = vm.stateFlow.collectAsState()
    val state by holder
    LaunchedEffect(vm) { RefreshCatalogLambda(vm, false).invokeSuspend() }
    Column(Modifier.fillMaxSize().padding(16.dp)) {
        TextButton(onClick = { onBack() }) { Text("返回") }
        Text("选择设备型号")
        if (state.isLoading) Text("正在加载设备目录…")
        if (state.errorMessage != null) DeviceScreenBlocks(holder, 0).invoke(null, currentComposer, 0)
        LazyColumn {
            @Suppress("UNCHECKED_CAST")
            items(state.devices.size, key = { state.devices[it].sku }, itemContent = DeviceItemContentLambda(state.devices, onAddDevice as (Any?) -> Any?).content)
        }
    }
}

/** A catalog row: the product's image (its downloaded file once there) and name; a tap picks the product. */
@Composable
fun DeviceHeaderCard(device: DirectBurnDevice, onClick: () -> Unit) {
    val source = remember(device.image) { mutableStateOf<Any?>(ProductImageLoader.resolveImage(device.image)) }
    LaunchedEffect(device.image) { LoadImageSourceCoroutine(device.image, source)(this) }
    Row(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
        AsyncImage(model = source.value, contentDescription = null, modifier = Modifier.size(48.dp))
        Text(device.name, Modifier.padding(start = 12.dp))
    }
}

@Composable
fun AddDeviceScreen(sku: String, onBack: () -> Any?, onNavigateToAutomaticOnboarding: () -> Any?, viewModel: MachineCodeViewModel? = null) {
    val vm = viewModel ?: viewModel<MachineCodeViewModel>()
    val state by vm.stateFlow.collectAsState()
    val gate = rememberBluetoothPrerequisite(BluetoothOperation.DISCOVERY_AND_CONNECT, "MachineCodePermission") { PermissionResultAction(sku, vm, 0).invoke() }
    LaunchedEffect(sku) { PrepareSelectedDeviceAction(sku, vm, gate).invoke() }
    // The request goes out as soon as the notify channel is ready.
    LaunchedEffect(state.stage) { if (state.stage == AddStatus.NOTIFY_READY) vm.readMachineCode() }
    DisposableEffect(vm) { onDispose { vm.cancel() } }
    Column(Modifier.fillMaxSize().padding(16.dp)) {
        TextButton(onClick = { onBack() }) { Text("返回") }
        Text(state.selectedDevice?.name ?: sku)
        val presentation = state.presentation()
        if (presentation.showsMachineCode) state.machineCode?.let { Text(it) }
        state.message?.let { Text(it) }
        ActionPanel(presentation, R.string.direct_burn_add_device, onRetry = {
            when (presentation.failure) {
                DirectBurnFailure.SYNC -> DeviceFlowAction(vm, 0).invoke()
                DirectBurnFailure.READ -> DeviceFlowAction(vm, 3).invoke()
                else -> gate.launch { DeviceFlowAction(vm, 2).invoke() }
            }
        }, onClose = { if (presentation.step == DirectBurnStep.DONE) onNavigateToAutomaticOnboarding() else onBack() }, enabled = true, modifier = Modifier.padding(top = 8.dp))
    }
}

/** The connect flow's step, a spinner while busy, a retry after a failure, and the close (done once added). */
@Composable
fun ActionPanel(presentation: DirectBurnConnectionPresentation, titleRes: Int?, onRetry: () -> Unit, onClose: () -> Unit, enabled: Boolean, modifier: Modifier) {
    Column(modifier) {
        titleRes?.let { Text(stringResource(it)) }
        Text(stepText(presentation.step, presentation.failure))
        if (presentation.isBusy) CircularProgressIndicator()
        if (presentation.failure != null)
            Button(onClick = onRetry, enabled = enabled) { Text(if (presentation.failure == DirectBurnFailure.SYNC) "重试同步卡片" else "重试") }
        if (presentation.step == DirectBurnStep.DONE || presentation.failure != null)
            Button(onClick = onClose, enabled = enabled) { Text(if (presentation.step == DirectBurnStep.DONE) "完成" else "关闭") }
    }
}

private fun stepText(step: DirectBurnStep, failure: DirectBurnFailure?): String = when (failure) {
    DirectBurnFailure.CONFIG -> "设备配置加载失败"
    DirectBurnFailure.BLUETOOTH_OFF -> "请开启蓝牙"
    DirectBurnFailure.PERMISSION -> "需要蓝牙权限"
    DirectBurnFailure.NOT_FOUND -> "没有找到设备"
    DirectBurnFailure.CONNECTION -> "设备连接失败"
    DirectBurnFailure.READ -> "读取设备信息失败"
    DirectBurnFailure.VERIFY -> "设备添加失败"
    DirectBurnFailure.SYNC -> "卡片同步失败"
    null -> when (step) {
        DirectBurnStep.PREPARING -> "正在加载设备配置…"
        DirectBurnStep.SEARCHING -> "正在搜索设备…"
        DirectBurnStep.CONNECTING -> "正在连接设备…"
        DirectBurnStep.READING -> "正在读取设备信息…"
        DirectBurnStep.VERIFYING, DirectBurnStep.ADDING -> "正在添加设备…"
        DirectBurnStep.DONE -> "设备已添加"
    }
}

/** Shows a device's sensor readings as the text gives them. */
@Composable
fun SensorDataScreen(content: String) {
    Column(Modifier.fillMaxSize().padding(16.dp)) {
        Text("传感器数据")
        Text(content)
    }
}

/** A button that turns debug mode on and off; while on, the debug text shows under it. */
@Composable
fun DebugModeButton(content: String) {
    var on by remember { mutableStateOf(false) }
    Column {
        TextButton(onClick = { on = !on }) { Text(if (on) "关闭调试模式" else "调试模式") }
        if (on) Text(content)
    }
}

/**
 * The connect page's body for a device state: the chosen device, its machine code while the
 * presentation shows it, the state's message, a hint text when given, the action panel and the
 * caller's content under it.
 */
@Composable
fun DirectBurnContent(
    state: com.renvavik.maiot_android.ui.viewmodel.device.DeviceUiState, presentation: DirectBurnConnectionPresentation, titleRes: Int?,
    onRetry: () -> Unit, onClose: () -> Unit, enabled: Boolean, hintRes: Int?, content: (@Composable () -> Unit)?,
) {
    Column(Modifier.fillMaxWidth()) {
        state.selectedDevice?.let { Text(it.name) }
        if (presentation.showsMachineCode) state.machineCode?.let { Text(it) }
        state.message?.let { Text(it) }
        hintRes?.let { Text(stringResource(it)) }
        ActionPanel(presentation, titleRes, onRetry, onClose, enabled, Modifier.padding(top = 8.dp))
        content?.invoke()
    }
}

/** An image loaded from its address. */
@Composable
fun AsyncImageView(url: String, modifier: Modifier) {
    AsyncImage(model = url, contentDescription = null, modifier = modifier)
}

/** A line for the onboarding state: the given text, else the state's message, else its stage; greyed while disabled. */
@Composable
fun DeviceStatusText(state: com.renvavik.maiot_android.ui.viewmodel.device.DeviceUiState, enabled: Boolean, textRes: Int?) {
    Text(
        textRes?.let { stringResource(it) } ?: state.message ?: state.stage.name,
        color = if (enabled) androidx.compose.ui.graphics.Color.Unspecified else androidx.compose.ui.graphics.Color.Gray,
    )
}
