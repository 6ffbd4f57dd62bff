/*
 * The automatic MG onboarding page: it starts a search when the view model is idle, shows the
 * stage, the device found and any message, lets the user add one of several candidates, and goes
 * to the machine list once the device is added. Leaving the page stops a running search.
 */
package com.renvavik.maiot_android.ui.screens.device

import android.bluetooth.BluetoothManager
import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import com.renvavik.maiot_android.ui.components.rememberBluetoothPrerequisite
import com.renvavik.maiot_android.utils.BluetoothOperation
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import app.model.BindState
import app.model.SyncStatus
import com.renvavik.maiot_android.ui.viewmodel.device.AddDeviceViewModel
import com.renvavik.maiot_android.ui.viewmodel.device.AddStatus
import com.renvavik.maiot_android.ui.viewmodel.device.selectDeviceStep
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@Composable
fun AutomaticOnboardingScreen(onBack: () -> Any?, onNavigateToMachineList: () -> Any?, viewModel: AddDeviceViewModel? = null) {
    // A view model passed in wins; otherwise one is fetched from the current ViewModelStoreOwner.
    val vm = viewModel ?: viewModel<AddDeviceViewModel>()
    // The State object itself is kept so IdleCheckAction can read later values. state below reads
    // the value for this composition.
    val stateDelegate = vm.uiState.collectAsState()
    val state by stateDelegate
    val device = state.deviceState
    // A refusal puts the flow in its BLUETOOTH_OFF stage while the adapter is off, else in PERMISSION_MISSING; the retry asks again.
    val context = LocalContext.current
    val gate = rememberBluetoothPrerequisite(BluetoothOperation.DISCOVERY_AND_CONNECT, "MgAutomaticOnboarding") {
        // off is true when the service is missing, the adapter is null or Bluetooth is disabled,
        // so any of these yields BLUETOOTH_OFF.
        val off = (context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter?.isEnabled != true
        vm.state.update { it.copy(deviceState = it.deviceState.copy(status = if (off) AddStatus.BLUETOOTH_OFF else AddStatus.PERMISSION_MISSING)) }
    }
    // Keyed on vm, the idle check runs once per view model. It runs again only if a different view
    // model instance is passed.
    LaunchedEffect(vm) { IdleCheckAction(gate, stateDelegate, vm).invoke() }
    DisposableEffect(vm) { DeviceScreenHandler(vm, 0)(this) as DisposableEffectResult }
    Column(Modifier.fillMaxSize().padding(16.dp)) {
        TextButton(onClick = { onBack() }) { Text("返回") }
        Text("自动添加设备")
        // searchDone overrides the status in stageText, so once candidates are listed the line
        // asks for a choice.
        Text(stageText(device.status, state.searchDone))
        device.product?.let { Text(it.name) }
        device.machineCode?.let { Text(it) }
        device.message?.let { Text(it) }
        state.warnings.forEach { Text(it) }
        if (state.searchDone) {
            state.devices.forEach { candidate ->
                Text("${candidate.product.name}  ${candidate.machineCode}")
                // A device already bound to another account shows a notice instead of the add
                // button.
                if (candidate.bindingState == BindState.BOUND_OTHER) {
                    Text("该设备已绑定其他账号")
                } else {
                    // The step runs in viewModelScope, so it keeps going after this page leaves
                    // composition, until the view model is cleared.
                    Button(onClick = { vm.viewModelScope.launch(block = vm.selectDeviceStep(candidate)) }) { Text("添加此设备") }
                }
            }
        }
        when {
            // The first matching branch wins. A successful add with a failed sync offers a sync
            // retry before any done button.
            device.status == AddStatus.SUCCESS && state.syncStatus == SyncStatus.FAILED ->
                Button(onClick = { vm.startVerifying() }) { Text("重试同步卡片") }
            // After a success, the done button appears once sync is not SYNCING. While sync is
            // SYNCING, only searchDone can still bring up the search-again button below.
            device.status == AddStatus.SUCCESS && state.syncStatus != SyncStatus.SYNCING ->
                Button(onClick = { onNavigateToMachineList() }) { Text("完成") }
            // Any status whose name ends in FAILED counts as a failure here. The retry goes
            // through gate before ViewModelCallback runs.
            device.status.name.endsWith("FAILED") || device.status == AddStatus.PERMISSION_MISSING || device.status == AddStatus.BLUETOOTH_OFF || state.searchDone ->
                Button(onClick = { gate.launch(ViewModelCallback(vm, 0)) }) { Text("重新查找") }
        }
    }
}

/** The line that tells where a flow stands. */
internal fun stageText(status: AddStatus, searchDone: Boolean = false): String = when {
    // For example, status SEARCHING with searchDone true gives the choose-a-device line, not the
    // searching one.
    searchDone -> "请选择要添加的设备"
    else -> when (status) {
        AddStatus.IDLE -> "正在查找设备…"
        AddStatus.LOADING_CONFIG -> "正在加载设备配置…"
        AddStatus.SEARCHING -> "正在搜索设备…"
        // CONNECTING and NOTIFY_READY share one line, as do VERIFYING and ADDING.
        AddStatus.CONNECTING, AddStatus.NOTIFY_READY -> "正在连接设备…"
        AddStatus.READING -> "正在读取设备信息…"
        AddStatus.VERIFYING, AddStatus.ADDING -> "正在添加设备…"
        AddStatus.SUCCESS -> "设备已添加"
        // Bluetooth off and missing permission get lines of their own. Every status not listed,
        // including every one ending in FAILED, falls to the generic failure text.
        AddStatus.BLUETOOTH_OFF -> "请开启蓝牙"
        AddStatus.PERMISSION_MISSING -> "需要蓝牙权限"
        else -> "设备添加失败"
    }
}
