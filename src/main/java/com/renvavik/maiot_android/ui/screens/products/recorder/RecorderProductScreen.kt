/*
 * The smart recorder page (route products/recorder/smartRecorder/{cardId}): records from the phone
 * microphone or a Bluetooth headset over SCO and shows the live transcript. On entry it hands the
 * card to startRecordingSession (quota, engine, then SCO behind the Bluetooth permission gate); the
 * view model's one-shot events go through loadRecorderEvents. The record button starts a session
 * (after the microphone permission and the card's ASR quota) or asks to stop and save it.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewmodel.compose.viewModel
import com.renvavik.maiot_android.data.manager.ModelManager
import com.renvavik.maiot_android.ui.components.CallbackHolder
import com.renvavik.maiot_android.ui.components.StatusHolder
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.SmartRecorderViewModel
import kotlinx.coroutines.launch

/**
 * The screen keeps no session state of its own: it reads the view model's state and sentence list
 * and sends each button and dialog choice to ViewModelActions by kind number.
 */
@Composable
fun RecorderProductScreen(
    cardId: String,
    machineCode: String,
    cardTitle: String,
    isMember: Boolean,
    productLanguage: String,
    onBack: () -> Unit,
    onNavigateToUpgrade: (() -> Unit)? = null,
    viewModel: SmartRecorderViewModel? = null
) {
    // An injected view model wins; otherwise viewModel() takes one from the current
    // ViewModelStoreOwner, so the same instance outlives recomposition.
    val vm = viewModel ?: viewModel<SmartRecorderViewModel>()
    val context = LocalContext.current
    val state by vm.uiState.collectAsState()
    // Remembered so a message set by the events effect or the download button stays up across
    // recompositions.
    val hud = remember { StatusHolder() }
    val scrollState = rememberScrollState()
    val scope = rememberCoroutineScope()
    // A gate runs its action once the permissions are held, asking for the missing ones first.
    fun gate(permissions: Array<String>, launch: (Array<String>) -> Unit) = CallbackHolder { action ->
        @Suppress("UNCHECKED_CAST") val run = action as () -> Any?
        val missing = permissions.filter { ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED }
        // With nothing missing the action runs at once, e.g. when RECORD_AUDIO is already granted;
        // otherwise the action is parked in pendingAction and only the missing permissions are
        // requested.
        if (missing.isEmpty()) run() else { pendingAction = run; launch(missing.toTypedArray()) }
    }
    // One launcher serves both gates: the parked action is taken and cleared first, so a later
    // result cannot run it again.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
        val action = pendingAction
        pendingAction = null
        // A single refused permission drops the action, and the user has to tap again to be asked
        // again.
        if (result.values.all { it }) action?.invoke()
    }
    // Below API 31 the permission list is empty, so this gate always runs its action directly.
    val bluetoothGate = remember {
        gate(if (Build.VERSION.SDK_INT >= 31) arrayOf(Manifest.permission.BLUETOOTH_CONNECT) else emptyArray()) { launcher.launch(it) }
    }
    val microphoneGate = remember { gate(arrayOf(Manifest.permission.RECORD_AUDIO)) { launcher.launch(it) } }

    // Keyed on cardId: a new card reruns the session setup, while recompositions with the same
    // card leave it alone.
    LaunchedEffect(cardId) {
        startRecordingSession(vm, cardId, machineCode, cardTitle, isMember, productLanguage, bluetoothGate)
    }
    // Keyed on the view model, so events are collected once per view model and collection is
    // cancelled when the screen leaves composition.
    LaunchedEffect(vm) {
        // A missing upgrade callback becomes a no-op, so the events code always has something to
        // call.
        loadRecorderEvents(vm, context, hud, onBack, scrollState, onNavigateToUpgrade ?: {}, microphoneGate)
    }

    Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            TextButton(onClick = onBack) { Text("返回") }
            // The view model's title is shown once it is set; until then the route's cardTitle
            // argument fills in.
            Text(state.cardTitle.ifEmpty { cardTitle })
        }
        Text(
            when {
                // Connected is checked first, so when both flags are set the connected label is
                // shown.
                state.isScoConnected -> "耳机已连接"
                state.isConnectingSco -> "正在连接耳机..."
                else -> "耳机未连接"
            }
        )
        if (state.isInitializing) Text("引擎加载中...")
        // -1 means no daily limit.
        if (state.remainingQuotaSeconds >= 0) Text("今日剩余 ${state.remainingQuotaSeconds / 60} 分钟")
        if (state.showModelDownload) {
            Text("需要下载语音模型: ${state.modelsToDownload.joinToString()}")
            Button(onClick = {
                scope.launch {
                    // The model check runs in the screen's scope; only a success fires action kind
                    // 8, otherwise the HUD shows a download-failure message.
                    if (ModelManager.checkModels(state.modelsToDownload).isSuccess) ViewModelActions(vm, 8).invoke()
                    else hud.showError("模型下载失败")
                }
            }) { Text("下载模型") }
        }
        // weight(1f) gives the transcript all the height left over; its scroll state is the one
        // handed to loadRecorderEvents.
        Column(Modifier.weight(1f).fillMaxWidth().verticalScroll(scrollState)) {
            // Each sentence shows the user's edit if there is one, else textSV, else the online
            // text.
            vm.sentenceList.forEach { Text(it.editedText ?: it.textSV ?: it.textOnline) }
            if (state.partialText.isNotEmpty()) Text(state.partialText)
        }
        if (hud.visible.value) Text(hud.message.value)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Shown only while SCO is down; the tap hands action kind 4 to the Bluetooth gate.
            if (!state.isScoConnected) Button(onClick = { bluetoothGate.callback(ViewModelActions(vm, 4)) }) { Text("连接耳机") }
            // A single button toggles recording: every tap sends kind 3, and its label follows
            // isRecording.
            Button(onClick = { ViewModelActions(vm, 3).invoke() }) { Text(if (state.isRecording) "停止录音" else "开始录音") }
        }
    }
    // Dismissing or choosing to keep recording sends kind 0; confirming sends kind 5 to stop and
    // save.
    if (state.showExitConfirm) {
        AlertDialog(
            onDismissRequest = { ViewModelActions(vm, 0).invoke() },
            confirmButton = { TextButton(onClick = { ViewModelActions(vm, 5).invoke() }) { Text("停止并保存") } },
            dismissButton = { TextButton(onClick = { ViewModelActions(vm, 0).invoke() }) { Text("继续录音") } },
            text = { Text("停止录音并保存转写结果？") }
        )
    }
    // Shown once the daily quota runs out, with usage and limit in seconds; kind 1 upgrades, while
    // cancel and dismiss send kind 2.
    if (state.showUpgradeDialog) {
        AlertDialog(
            onDismissRequest = { ViewModelActions(vm, 2).invoke() },
            confirmButton = { TextButton(onClick = { ViewModelActions(vm, 1).invoke() }) { Text("升级会员") } },
            dismissButton = { TextButton(onClick = { ViewModelActions(vm, 2).invoke() }) { Text("取消") } },
            text = { Text("今日录音额度已用完 (${state.currentUsage}/${state.dailyLimit} 秒)") }
        )
    }
}

/** The action a permission gate holds while the system asks the user. */
private var pendingAction: (() -> Any?)? = null
