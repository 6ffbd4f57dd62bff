/*
 * The direct-burn pages: the product catalog to pick a SKU from, the connect page that reads the
 * chosen device's machine code over Bluetooth and adds it, and the sensor-data and debug-mode
 * screens.
 */
@file:JvmName("DirectBurnScreens")

package com.renvavik.maiot_android.ui.screens.device

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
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
    val state by vm.stateFlow.collectAsState()
    LaunchedEffect(vm) { RefreshCatalogLambda(vm, false).invokeSuspend() }
    Column(Modifier.fillMaxSize().padding(16.dp)) {
        TextButton(onClick = { onBack() }) { Text("返回") }
        Text("选择设备型号")
        if (state.isLoading) Text("正在加载设备目录…")
        state.errorMessage?.let { Text(it) }
        LazyColumn {
            items(state.devices, key = { it.sku }) { device ->
                Text(device.name, Modifier.fillMaxWidth().clickable { onAddDevice(device.sku) }.padding(vertical = 12.dp))
            }
        }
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
        Text(stageText(state.stage))
        state.machineCode?.let { Text(it) }
        state.message?.let { Text(it) }
        when {
            state.stage == AddStatus.SUCCESS -> Button(onClick = { onNavigateToAutomaticOnboarding() }) { Text("完成") }
            state.stage == AddStatus.SYNC_FAILED -> Button(onClick = { DeviceFlowAction(vm, 0).invoke() }) { Text("重试同步卡片") }
            state.stage == AddStatus.READ_FAILED -> Button(onClick = { DeviceFlowAction(vm, 3).invoke() }) { Text("重试") }
            state.stage.name.endsWith("FAILED") -> Button(onClick = { gate.launch { DeviceFlowAction(vm, 2).invoke() } }) { Text("重试") }
        }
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
