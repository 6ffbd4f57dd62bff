/*
 * Builds the app's Compose dialogs and the permission gates that run an action only once its
 * prerequisites hold. ConfirmDialog is the shared disclosure window that the gates raise when a
 * check fails. rememberPermissionRequest, InstallPackagesPermissionDialog and
 * rememberBluetoothPrerequisite each keep the action in a remembered pendingAction and send the
 * user to a system screen through an activity-result launcher. That launcher's callback rechecks,
 * then runs or drops the action. The Bluetooth gate chains onto the permission gate and then goes
 * through checkBluetoothPrerequisite or denyBluetoothPrerequisite, and both of these clear
 * pendingAction. The update and model-download dialogs observe flows from AppUpdateManager and
 * ModelManager and lock dismissal while work runs.
 */
package com.renvavik.maiot_android.ui.components

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.renvavik.maiot_android.R
import com.renvavik.maiot_android.data.manager.AppUpdateManager
import com.renvavik.maiot_android.data.manager.CompletedState
import com.renvavik.maiot_android.data.manager.DenyReason
import com.renvavik.maiot_android.data.manager.DownloadingState
import com.renvavik.maiot_android.data.manager.ExtractingState
import com.renvavik.maiot_android.data.manager.ModelManager
import com.renvavik.maiot_android.data.manager.UpdateManager
import com.renvavik.maiot_android.utils.AppLogger
import com.renvavik.maiot_android.utils.BluetoothOperation
import com.renvavik.maiot_android.utils.PermissionPurpose
import kotlinx.coroutines.launch
import app.model.UpdateInfo

/**
 * 【Info 纯提示弹窗】— 仅展示信息，仅 1 个关闭操作；物理返回与点击外部均不关闭，只能点按钮关闭。
 */
@Composable
fun ShowInfoDialog(
    visible: Boolean,
    title: String,
    message: String,
    label: String,
    onDismiss: () -> Unit,
) {
    // Returning before Dialog removes the window entirely. The dialog never hides itself, so the
    // caller's onDismiss must set visible to false.
    if (!visible) return
    // onDismissRequest does nothing and both dismiss properties are false, so the button below is
    // the only way to close the dialog.
    Dialog(
        onDismissRequest = {},
        properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false),
    ) {
        Surface(shape = MaterialTheme.shapes.extraLarge, color = MaterialTheme.colorScheme.surface) {
            Column(modifier = Modifier.padding(24.dp)) {
                Text(title, style = MaterialTheme.typography.titleLarge)
                Spacer(modifier = Modifier.height(12.dp))
                Text(message, style = MaterialTheme.typography.bodyMedium)
                Spacer(modifier = Modifier.height(24.dp))
                // The single button is aligned to the trailing edge of the column, which matches
                // where ConfirmDialog places its buttons.
                TextButton(onClick = onDismiss, modifier = Modifier.align(Alignment.End)) { Text(label) }
            }
        }
    }
}

/**
 * 【Confirm 带确认槽】— 取消 + 确认两个操作。
 * - 点「取消」→ 调用 onCancel。
 * - 点「确认」→ 调用 onConfirm。
 * - 物理返回 → 等价于「取消」；点击外部是否关闭由 [dismissOnClickOutside] 决定。
 */
@Composable
fun ConfirmDialog(
    visible: Boolean,
    title: String,
    message: String,
    cancelLabel: String = stringResource(R.string.common_cancel),
    confirmLabel: String = stringResource(R.string.common_confirm),
    onCancel: () -> Unit,
    onConfirm: () -> Unit,
    dismissOnClickOutside: Boolean = false,
) {
    // As in ShowInfoDialog, hiding is done by leaving composition, so every callback must make the
    // caller clear visible.
    if (!visible) return
    // Back press reaches onDismissRequest and becomes onCancel, so callers see back as a cancel.
    // An outside tap does the same only when dismissOnClickOutside is true, and it defaults to
    // false.
    Dialog(
        onDismissRequest = { onCancel() },
        properties = DialogProperties(dismissOnBackPress = true, dismissOnClickOutside = dismissOnClickOutside),
    ) {
        Surface(shape = MaterialTheme.shapes.extraLarge, color = MaterialTheme.colorScheme.surface) {
            Column(modifier = Modifier.padding(24.dp)) {
                Text(title, style = MaterialTheme.typography.titleLarge)
                Spacer(modifier = Modifier.height(12.dp))
                Text(message, style = MaterialTheme.typography.bodyMedium)
                Spacer(modifier = Modifier.height(24.dp))
                // Cancel comes first and confirm last, so confirm sits at the trailing edge.
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                    TextButton(onClick = onCancel) { Text(cancelLabel) }
                    TextButton(onClick = onConfirm) { Text(confirmLabel) }
                }
            }
        }
    }
}

/**
 * 应用更新弹窗的宿主：每次更新检查后若有更新信息则弹出。
 */
@Composable
fun AppUpdateDialogHost() {
    // updateInfo supplies the data. updateCheckedAt is collected only to act as the trigger for
    // re-showing the dialog.
    val updateInfo = AppUpdateManager.updateInfo.collectAsState()
    val updateCheckedAt = AppUpdateManager.updateCheckedAt.collectAsState()
    val showDialog = remember { mutableStateOf(false) }
    // The effect is keyed on the check timestamp, so every completed check re-evaluates visibility
    // even when updateInfo is unchanged. A dialog the user dismissed comes back after the next
    // check that finds an update, and a check that finds none hides it.
    LaunchedEffect(updateCheckedAt.value) {
        showDialog.value = updateInfo.value != null
    }
    val info = updateInfo.value
    // updateInfo is read into a local variable so the null check smart-casts it for the call
    // below.
    if (showDialog.value && info != null) {
        // The info's forceUpdate flag decides whether the update dialog can be dismissed at all.
        InstallPackagesPermissionDialog(info, info.forceUpdate, onDismiss = { showDialog.value = false })
    }
}

/**
 * 错误提示文案 + 全宽操作按钮。
 */
@Composable
fun MessageWithAction(message: String, onAction: () -> Unit) {
    // This is content for a host surface, not a window. The message uses the error color, and the
    // button always shows the common confirm label whatever onAction does.
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            message,
            color = MaterialTheme.colorScheme.error,
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
        )
        Spacer(modifier = Modifier.height(16.dp))
        TextButton(onClick = onAction, modifier = Modifier.fillMaxWidth()) {
            Text(stringResource(R.string.common_confirm))
        }
    }
}

/**
 * 内置模型下载弹窗：下载或解压进行中时不可关闭。
 */
@Composable
fun ModelDownloadDialog(
    modelsToDownload: List<String>,
    mandatory: Boolean,
    onDismiss: () -> Unit,
    onCompleted: () -> Unit,
) {
    // This scope belongs to this composition, so the download started from the button is cancelled
    // if the dialog leaves composition.
    val scope = rememberCoroutineScope()
    val downloadState = ModelManager.downloadState.collectAsState()
    val downloadMessage = ModelManager.downloadMessage.collectAsState()
    // The effect reruns when the model list changes. prepare is skipped while a DownloadingState
    // is current, so it is never called over a running download.
    LaunchedEffect(modelsToDownload) {
        if (downloadState.value !is DownloadingState) {
            ModelManager.prepare(modelsToDownload)
        }
    }
    // The effect is keyed on the state value, so onCompleted fires when the state becomes a
    // CompletedState and not on every recomposition.
    LaunchedEffect(downloadState.value) {
        if (downloadState.value is CompletedState) {
            onCompleted()
        }
    }
    // busy covers both the download and extraction phases. It disables both buttons and blocks
    // dismissal.
    val busy = downloadState.value is DownloadingState || downloadState.value is ExtractingState
    // Both dismiss properties are false, so the buttons are the only way out. The busy guard still
    // stops onDismissRequest from closing the dialog mid-work.
    Dialog(
        onDismissRequest = { if (!busy) onDismiss() },
        properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false),
    ) {
        Surface(shape = MaterialTheme.shapes.extraLarge, color = MaterialTheme.colorScheme.surface) {
            Column(modifier = Modifier.padding(24.dp)) {
                Text(stringResource(R.string.model_download_title), style = MaterialTheme.typography.titleLarge)
                Spacer(modifier = Modifier.height(12.dp))
                // An indeterminate bar appears only during download or extraction. In other states
                // only the optional message line is shown.
                when (downloadState.value) {
                    is DownloadingState, is ExtractingState ->
                        LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
                    else -> Unit
                }
                downloadMessage.value?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
                Spacer(modifier = Modifier.height(24.dp))
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                    TextButton(onClick = onDismiss, enabled = !busy && !mandatory) {
                        Text(stringResource(R.string.common_cancel))
                    }
                    // download is a suspend call launched in the composition scope. Both buttons
                    // stay disabled until downloadState leaves the downloading and extracting
                    // states.
                    TextButton(
                        onClick = { scope.launch { ModelManager.download(modelsToDownload) } },
                        enabled = !busy,
                    ) {
                        Text(stringResource(R.string.common_confirm))
                    }
                }
            }
        }
    }
}

/**
 * 配置生效：下载阶段进度条 + 进度文案，多批次时附带批次序号。
 */
@Composable
fun ConfigProgress(percent: Int, batchIndex: Int, batchCount: Int) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // percent is treated as 0..100 and divided by 100f, so 45 fills 0.45 of the track. A butt
        // cap, zero gap and an empty stop indicator draw a plain continuous bar.
        LinearProgressIndicator(
            progress = { percent / 100f },
            modifier = Modifier.fillMaxWidth(),
            trackColor = MaterialTheme.colorScheme.surfaceVariant,
            strokeCap = StrokeCap.Butt,
            gapSize = 0.dp,
            drawStopIndicator = {},
        )
        Spacer(modifier = Modifier.height(12.dp))
        // The batch wording is used only when batchCount is above 1. For example, index 2, count 3
        // and percent 40 fill the batch string with those values in that order. A single batch
        // shows only the percent.
        val text = if (batchCount > 1) {
            stringResource(R.string.config_progress_batch, batchIndex, batchCount, percent)
        } else {
            stringResource(R.string.config_progress, percent)
        }
        Text(
            text,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontSize = 14.sp,
        )
    }
}

/**
 * 配置生效：解压阶段不定进度条。
 */
@Composable
fun ConfigExtractingProgress(batchIndex: Int, batchCount: Int) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Without a progress lambda the bar is indeterminate. It keeps the same styling as
        // ConfigProgress so the download and extract stages look alike.
        LinearProgressIndicator(
            modifier = Modifier.fillMaxWidth(),
            trackColor = MaterialTheme.colorScheme.surfaceVariant,
            strokeCap = StrokeCap.Butt,
            gapSize = 0.dp,
        )
        Spacer(modifier = Modifier.height(12.dp))
        // The same rule applies as for download progress: batch numbers appear only when
        // batchCount exceeds 1.
        val text = if (batchCount > 1) {
            stringResource(R.string.config_extracting_batch, batchIndex, batchCount)
        } else {
            stringResource(R.string.config_extracting)
        }
        Text(
            text,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontSize = 14.sp,
        )
    }
}

/**
 * 统一弹窗/轻提示动画入口：[StatusHolder] 的 visible 驱动淡入缩放的进退动画。
 */
@Composable
fun AnimatedVisibilityHost(state: StatusHolder, modifier: Modifier = Modifier) {
    // state.visible drives both directions. Entry fades in while scaling up from 0.8 over 200 ms.
    // Exit fades and shrinks over 200 ms, with the content kept composed until it finishes.
    AnimatedVisibility(
        visible = state.visible.value,
        modifier = modifier.fillMaxWidth(),
        enter = fadeIn(animationSpec = tween(200)) + scaleIn(animationSpec = tween(200), initialScale = 0.8f),
        exit = fadeOut(animationSpec = tween(200)) + scaleOut(animationSpec = tween(200)),
    ) {
        // The holder supplies its own content, so this host only owns the animation.
        state.Content()
    }
}

/**
 * 用户协议与隐私政策确认弹窗，不可通过返回或点击外部关闭。
 */
@Composable
fun TermsConsentDialog(
    onOpenTerms: () -> Unit,
    onOpenPrivacy: () -> Unit,
    onAccept: () -> Unit,
    onReject: () -> Unit,
) {
    // onDismissRequest is empty and back and outside taps are disabled, so only accept or reject
    // ends the dialog. The caller must stop showing it in those callbacks.
    AlertDialog(
        onDismissRequest = {},
        confirmButton = {
            TextButton(onClick = onAccept) { Text(stringResource(R.string.common_confirm)) }
        },
        dismissButton = {
            TextButton(onClick = onReject) { Text(stringResource(R.string.common_cancel)) }
        },
        title = { Text(stringResource(R.string.terms_dialog_title)) },
        text = {
            Column {
                // These link buttons sit in the text slot. They call the open callbacks and do not
                // close the dialog.
                TextButton(onClick = onOpenTerms) { Text(stringResource(R.string.terms_of_service)) }
                TextButton(onClick = onOpenPrivacy) { Text(stringResource(R.string.privacy_policy)) }
            }
        },
        properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false),
    )
}

/**
 * 配置成功提示内容：成功文案 + 全宽按钮，点击回调 [onDismiss]。
 */
@Composable
fun ConfigSuccessDialog(onDismiss: () -> Unit) {
    // This is content for a host surface, not a window. The primary color marks success, in
    // contrast to the error color of MessageWithAction.
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            stringResource(R.string.config_success),
            color = MaterialTheme.colorScheme.primary,
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
        )
        Spacer(modifier = Modifier.height(16.dp))
        TextButton(onClick = { onDismiss() }, modifier = Modifier.fillMaxWidth()) {
            Text(stringResource(R.string.common_confirm))
        }
    }
}

/**
 * 应用更新弹窗。安装前需「安装未知应用」权限：未授予时先弹说明弹窗，再跳系统设置页授权。
 * 强制更新或下载进行中时不可关闭。
 */
@Composable
fun InstallPackagesPermissionDialog(
    updateInfo: UpdateInfo,
    forceUpdate: Boolean,
    onDismiss: () -> Unit,
) {
    // context is passed to the update card. installContext, read again below, serves the
    // permission checks and the settings URI.
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // The download's state and percentage (UpdateManager's flows), mirrored into the states the
    // update card reads.
    val downloadState = remember { mutableStateOf(UpdateManager.updateState.value) }
    val downloadProgress = remember { mutableStateOf(UpdateManager.downloadProgress.value) }
    LaunchedEffect(Unit) {
        launch { UpdateManager.updateState.collect { downloadState.value = it } }
        UpdateManager.downloadProgress.collect { downloadProgress.value = it }
    }
    // A local flag, which the update card sets while the download runs, locks this dialog's
    // dismissal.
    val downloading = remember { mutableStateOf(false) }

    // The only denial feedback is a short toast. It is reached from the settings return and from a
    // missing settings screen.
    val onInstallDenied: () -> Unit = {
        Toast.makeText(context, R.string.permission_install_packages_denied, Toast.LENGTH_SHORT).show()
    }
    val installContext = LocalContext.current
    // The launcher callback is registered once, so it reads the denial lambda through
    // rememberUpdatedState to get the latest one.
    val currentOnDenied = rememberUpdatedState(onInstallDenied)
    // This holds the install action while the user is in settings. Every exit path clears it, so
    // the action runs at most once.
    val pendingAction = remember { mutableStateOf<(() -> Unit)?>(null) }
    val showDisclosure = remember { mutableStateOf(false) }
    // The result code is ignored. canRequestPackageInstalls is rechecked directly to decide
    // between running the action and showing the denial toast.
    val settingsLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult(),
    ) { _ ->
        val action = pendingAction.value
        // The action is cleared before it runs, so a later return from settings cannot replay it.
        pendingAction.value = null
        // canRequestPackageInstalls exists only from Android O. The SDK check short-circuits
        // first, so older devices run the action without calling it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || installContext.packageManager.canRequestPackageInstalls()) {
            action?.invoke()
        } else {
            currentOnDenied.value()
        }
    }
    // The request is rebuilt only when installContext changes. When installs are allowed the
    // action runs at once. Otherwise it is stored and the disclosure is shown first.
    val installRequest = remember(installContext) {
        PermissionRequest { action ->
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || installContext.packageManager.canRequestPackageInstalls()) {
                action()
            } else {
                pendingAction.value = action
                showDisclosure.value = true
            }
        }
    }
    // Cancelling the disclosure drops the stored action silently, with no toast. Confirming opens
    // the unknown-sources settings page, and the action waits for settingsLauncher.
    ConfirmDialog(
        visible = showDisclosure.value,
        title = stringResource(R.string.permission_install_packages_disclosure_title),
        message = stringResource(R.string.permission_install_packages_disclosure_message),
        cancelLabel = stringResource(R.string.permission_action_not_now),
        confirmLabel = stringResource(R.string.permission_action_continue),
        onCancel = {
            showDisclosure.value = false
            pendingAction.value = null
        },
        onConfirm = {
            showDisclosure.value = false
            try {
                // The package URI scopes the unknown-sources page to this app.
                settingsLauncher.launch(
                    Intent(
                        Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                        Uri.parse("package:${installContext.packageName}"),
                    ),
                )
            } catch (e: ActivityNotFoundException) {
                // If no activity can handle the intent, the stored action is dropped and the
                // denial toast is shown.
                pendingAction.value = null
                currentOnDenied.value()
            }
        },
        dismissOnClickOutside = false,
    )

    // The dialog can be dismissed only when the update is optional and no download runs.
    // onDismissRequest and both properties use this same condition, recomputed on each
    // recomposition.
    Dialog(
        onDismissRequest = { if (!forceUpdate && !downloading.value) onDismiss() },
        properties = DialogProperties(
            dismissOnBackPress = !forceUpdate && !downloading.value,
            dismissOnClickOutside = !forceUpdate && !downloading.value,
        ),
    ) {
        // The update card (version, notes, progress, retry); its install runs through installRequest.
        TextInputSection(
            updateInfo, CallbackHolder { action -> installRequest.launch(action as () -> Unit) }, context, downloadState,
            downloading, downloadProgress, forceUpdate, onDismiss, scope,
        ).invoke(currentComposer, 0)
    }
}

/**
 * 升级限制弹窗。
 *
 * [reason]: 失败原因（ExceededLimit/FeatureDisabled/VipRequired/PermissionNotFound）
 * [limitType]: 限制类型；时长类按分钟展示，其余按次数展示
 * [current]: 当前用量
 * [limit]: 用量上限
 * [onUpgrade]: 用户点"升级"按钮回调
 * [onDismiss]: 用户取消或关闭弹窗
 */
@Composable
fun UpgradeLimitDialog(
    visible: Boolean,
    reason: DenyReason,
    limitType: LimitType,
    current: Int,
    limit: Int,
    onUpgrade: () -> Unit,
    onDismiss: () -> Unit,
) {
    // As in the other dialogs, hiding means leaving composition.
    if (!visible) return
    // Each reason maps to a title and message pair. Only ExceededLimit formats the current and
    // limit numbers.
    val (title, message) = when (reason) {
        DenyReason.ExceededLimit -> {
            val (currentText, limitText) = when (limitType) {
                // Duration values use integer division by 60 and a minute label, so current 150
                // and limit 600 show 2 and 10. Every other limit type shows the raw counts with a
                // times label.
                LimitType.DURATION -> "${current / 60} 分钟" to "${limit / 60} 分钟"
                else -> "$current 次" to "$limit 次"
            }
            stringResource(R.string.upgrade_limit_reached_title) to
                stringResource(R.string.upgrade_limit_reached_message_v2, currentText, limitText)
        }
        DenyReason.FeatureDisabled ->
            stringResource(R.string.upgrade_feature_disabled_title) to
                stringResource(R.string.upgrade_feature_disabled_message)
        DenyReason.VipRequired ->
            stringResource(R.string.upgrade_vip_required_title) to
                stringResource(R.string.upgrade_vip_required_message)
        // PermissionNotFound reuses the feature-disabled title but has its own message.
        DenyReason.PermissionNotFound ->
            stringResource(R.string.upgrade_feature_disabled_title) to
                stringResource(R.string.upgrade_permission_not_found_message)
    }
    // Back, an outside tap and the cancel button all route to onDismiss.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(dismissOnBackPress = true, dismissOnClickOutside = true),
    ) {
        Surface(shape = MaterialTheme.shapes.extraLarge, color = MaterialTheme.colorScheme.surface) {
            Column(modifier = Modifier.padding(24.dp)) {
                Text(title, style = MaterialTheme.typography.titleLarge)
                Spacer(modifier = Modifier.height(12.dp))
                Text(message, style = MaterialTheme.typography.bodyMedium)
                Spacer(modifier = Modifier.height(24.dp))
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                    TextButton(onClick = onDismiss) { Text(stringResource(R.string.common_cancel)) }
                    // The upgrade action is labelled with the common confirm string and calls
                    // onUpgrade without closing the dialog itself.
                    TextButton(onClick = onUpgrade) { Text(stringResource(R.string.common_confirm)) }
                }
            }
        }
    }
}

/**
 * 蓝牙操作前置条件：蓝牙权限 → 蓝牙开关 →（Android 11 及以下的扫描连接）定位开关，
 * 全部满足后执行挂起的操作；任一环节被拒绝时回调 [onDenied]。
 */
@Composable
fun rememberBluetoothPrerequisite(
    operation: BluetoothOperation,
    logTag: String? = null,
    onDenied: () -> Unit = {},
): BluetoothRequest {
    val context = LocalContext.current
    val currentOnDenied = rememberUpdatedState(onDenied)
    // One pending action is shared by every step of the chain. Both checkBluetoothPrerequisite and
    // denyBluetoothPrerequisite clear it, so it runs or is dropped exactly once.
    val pendingAction = remember { mutableStateOf<(() -> Unit)?>(null) }
    val showLocationDisclosure = remember { mutableStateOf(false) }

    // After the enable-Bluetooth prompt, the result is ignored and the full check reruns. That
    // check reads the adapter state itself and denies if Bluetooth is still off.
    val bluetoothLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult(),
    ) { _ ->
        checkBluetoothPrerequisite(operation, pendingAction, context, logTag, currentOnDenied, showLocationDisclosure)
    }

    // On return from location settings, location must now be on. If it is, the whole check reruns.
    // If not, the chain ends with location_disabled.
    val locationLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult(),
    ) { _ ->
        if (context.isLocationEnabled()) {
            checkBluetoothPrerequisite(operation, pendingAction, context, logTag, currentOnDenied, showLocationDisclosure)
        } else {
            denyBluetoothPrerequisite(operation, logTag, pendingAction, currentOnDenied, "location_disabled")
        }
    }

    // Runtime permissions for the operation's purpose come first. A denial there ends the chain
    // with permission_denied.
    val permissionRequest = rememberPermissionRequest(
        purpose = operation.permissionPurpose(),
        logTag = logTag,
        onDenied = {
            denyBluetoothPrerequisite(operation, logTag, pendingAction, currentOnDenied, "permission_denied")
        },
    )

    // The action is stored before the permission gate runs, so the launcher callbacks can find it
    // later. The request is rebuilt only when the permission request object changes.
    val request = remember(permissionRequest) {
        BluetoothRequest { action ->
            pendingAction.value = action
            // This block runs only once all the required permissions are held.
            permissionRequest.launch {
                // Reading the adapter can throw SecurityException. That case is treated like
                // having no adapter.
                val adapter = try {
                    (context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter
                } catch (e: SecurityException) {
                    null
                }
                // Only an adapter that exists but is disabled triggers the enable prompt. A
                // missing adapter goes to the check, which denies it as bluetooth_disabled.
                if (adapter != null && !adapter.isEnabled) {
                    try {
                        bluetoothLauncher.launch(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
                    } catch (e: ActivityNotFoundException) {
                        denyBluetoothPrerequisite(operation, logTag, pendingAction, currentOnDenied, "bluetooth_disabled")
                    }
                } else {
                    checkBluetoothPrerequisite(operation, pendingAction, context, logTag, currentOnDenied, showLocationDisclosure)
                }
            }
        }
    }

    // Cancelling the location disclosure denies with its own reason. Confirming opens the system
    // location settings, whose return is handled by locationLauncher.
    ConfirmDialog(
        visible = showLocationDisclosure.value,
        title = stringResource(R.string.location_enable_failed_title),
        message = stringResource(R.string.location_enable_failed_message),
        cancelLabel = stringResource(R.string.permission_action_not_now),
        confirmLabel = stringResource(R.string.bluetooth_go_settings),
        onCancel = {
            showLocationDisclosure.value = false
            denyBluetoothPrerequisite(operation, logTag, pendingAction, currentOnDenied, "location_disclosure_cancel")
        },
        onConfirm = {
            showLocationDisclosure.value = false
            try {
                locationLauncher.launch(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            } catch (e: ActivityNotFoundException) {
                denyBluetoothPrerequisite(operation, logTag, pendingAction, currentOnDenied, "location_settings_unavailable")
            }
        },
        dismissOnClickOutside = false,
    )
    return request
}

/**
 * 检查蓝牙开关与（必要时的）定位开关；全部就绪时执行并清空挂起的操作。
 */
fun checkBluetoothPrerequisite(
    operation: BluetoothOperation,
    pendingAction: MutableState<(() -> Unit)?>,
    context: Context,
    logTag: String?,
    onDenied: State<() -> Unit>,
    showLocationDisclosure: MutableState<Boolean>,
) {
    // The action is captured before any change, so it can still run after pendingAction is cleared
    // below.
    val readyAction = pendingAction.value
    // A missing adapter and a SecurityException both count as Bluetooth off.
    val bluetoothEnabled = try {
        val bluetoothAdapter = (context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter
        bluetoothAdapter != null && bluetoothAdapter.isEnabled
    } catch (e: SecurityException) {
        false
    }
    // Reaching this point with Bluetooth off, for example after the user refused the enable
    // prompt, ends the chain instead of prompting again.
    if (!bluetoothEnabled) {
        denyBluetoothPrerequisite(operation, logTag, pendingAction, onDenied, "bluetooth_disabled")
        return
    }

    val sdk = Build.VERSION.SDK_INT
    // Android 11 及以下，蓝牙扫描需要打开系统定位
    if (operation == BluetoothOperation.DISCOVERY_AND_CONNECT &&
        sdk <= Build.VERSION_CODES.R &&
        !context.isLocationEnabled()
    ) {
        // Only DISCOVERY_AND_CONNECT on API 30 or lower needs location on. Showing the disclosure
        // leaves pendingAction stored so it survives the trip to settings.
        showLocationDisclosure.value = true
        logBluetoothInfo(logTag, "location_disclosure_show operation=$operation sdk=$sdk")
        return
    }

    // pendingAction is cleared before the action runs. If the action starts a new request, its
    // stored action is therefore not wiped afterwards.
    pendingAction.value = null
    logBluetoothDebug(logTag, "prerequisite_ready operation=$operation sdk=$sdk")
    readyAction?.invoke()
}

/**
 * Logs the reason at warn level, drops the pending action and then calls the latest onDenied.
 * Every failure path of the Bluetooth gate ends here.
 */
fun denyBluetoothPrerequisite(
    operation: BluetoothOperation,
    logTag: String?,
    pendingAction: MutableState<(() -> Unit)?>,
    onDenied: State<() -> Unit>,
    reason: String,
) {
    logBluetoothInfo(logTag, "prerequisite_denied operation=$operation reason=$reason")
    pendingAction.value = null
    onDenied.value()
}

/**
 * A missing LocationManager counts as off. From API 28 the single location switch is read. Before
 * that, location counts as on if either the GPS or the network provider is enabled.
 */
fun Context.isLocationEnabled(): Boolean {
    val manager = getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return false
    if (Build.VERSION.SDK_INT >= 28) {
        return manager.isLocationEnabled
    }
    return manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
        manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
}

/**
 * Logs at warn level under logTag, or under the default Bluetooth gate tag when logTag is null.
 */
fun logBluetoothInfo(logTag: String?, message: String) {
    AppLogger.warn(logTag ?: "BluetoothGate", message)
}

/**
 * Logs at debug level under the same tag rule as logBluetoothInfo.
 */
fun logBluetoothDebug(logTag: String?, message: String) {
    AppLogger.debug(logTag ?: "BluetoothGate", message)
}

/**
 * Remembers one StatusHolder at this composition position, so its visible state survives
 * recomposition.
 */
@Composable
fun rememberStatusHolder(): StatusHolder = remember { StatusHolder() }

/**
 * 运行时权限请求：未授予时先弹说明弹窗，用户继续后发起系统权限请求；
 * 需要时引导到应用设置页，从设置页返回后重新检查。
 */
@Composable
fun rememberPermissionRequest(
    purpose: PermissionPurpose,
    logTag: String? = null,
    onDenied: () -> Unit = {},
): PermissionRequest {
    val context = LocalContext.current
    // 沿 ContextWrapper 链查找宿主 Activity
    var foundActivity: Activity? = null
    var current: Context = context
    // The loop follows baseContext links until it finds an Activity or reaches a context that is
    // not a ContextWrapper. In the second case foundActivity stays null.
    while (true) {
        if (current is Activity) {
            foundActivity = current
            break
        }
        if (current !is ContextWrapper) {
            break
        }
        current = current.baseContext
    }
    // Without an activity the system permission request cannot be made. Confirming the disclosure
    // then falls back to the app-settings dialog.
    val activity = foundActivity

    // Recomputed only when purpose changes. On API 31 and above, Bluetooth needs the scan and
    // connect permissions. Below that, discovery needs fine location and connect needs nothing.
    val permissions = remember(purpose) {
        val sdk = Build.VERSION.SDK_INT
        when (purpose) {
            PermissionPurpose.CAMERA -> listOf("android.permission.CAMERA")
            PermissionPurpose.BLUETOOTH_DISCOVERY ->
                if (sdk >= Build.VERSION_CODES.S) {
                    listOf("android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT")
                } else {
                    listOf("android.permission.ACCESS_FINE_LOCATION")
                }
            PermissionPurpose.BLUETOOTH_CONNECT ->
                if (sdk >= Build.VERSION_CODES.S) {
                    listOf("android.permission.BLUETOOTH_CONNECT")
                } else {
                    // An empty list makes hasAllPermissions true, so a connect request on older
                    // Android runs with no dialog.
                    emptyList()
                }
            PermissionPurpose.MICROPHONE -> listOf("android.permission.RECORD_AUDIO")
        }
    }
    val currentOnDenied = rememberUpdatedState(onDenied)
    val pendingAction = remember { mutableStateOf<(() -> Unit)?>(null) }
    val showDisclosure = remember { mutableStateOf(false) }
    val showSettings = remember { mutableStateOf(false) }

    // On return from app settings, the result is ignored and permissions are rechecked. The action
    // runs only if all are granted; otherwise onDenied fires, and both outcomes are logged with
    // per-permission state.
    val settingsLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult(),
    ) { _ ->
        val action = pendingAction.value
        // The action is cleared before it runs, so a repeated return from settings cannot replay
        // it.
        pendingAction.value = null
        if (hasAllPermissions(context, permissions)) {
            logPermissionDebug(logTag, "settings_return_granted purpose=$purpose permissions=${describePermissions(context, permissions)}")
            action?.invoke()
        } else {
            logPermissionInfo(logTag, "settings_return_denied purpose=$purpose permissions=${describePermissions(context, permissions)}")
            currentOnDenied.value()
        }
    }

    // The system request's answer: the parked action runs once every permission is held. A
    // permission the system will no longer ask for keeps the action and opens the settings
    // dialog; any other denial drops it and calls onDenied.
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { _ ->
        val action = pendingAction.value
        if (hasAllPermissions(context, permissions)) {
            pendingAction.value = null
            action?.invoke()
        } else if (activity != null && permissions.any {
                ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED &&
                    !ActivityCompat.shouldShowRequestPermissionRationale(activity, it)
            }
        ) {
            showSettings.value = true
        } else {
            pendingAction.value = null
            currentOnDenied.value()
        }
    }

    // When permissions are already held, the action runs synchronously and is never stored.
    // Otherwise it waits behind the disclosure dialog.
    val request = remember(purpose, permissions, activity, logTag) {
        PermissionRequest { action ->
            if (hasAllPermissions(context, permissions)) {
                action()
            } else {
                pendingAction.value = action
                showDisclosure.value = true
                logPermissionDebug(logTag, "disclosure_show purpose=$purpose")
            }
        }
    }

    // Both Bluetooth purposes share one title. The message below still tells discovery apart from
    // connect-only use.
    val disclosureTitle = when (purpose) {
        PermissionPurpose.CAMERA -> R.string.permission_camera_disclosure_title
        PermissionPurpose.BLUETOOTH_DISCOVERY, PermissionPurpose.BLUETOOTH_CONNECT ->
            R.string.permission_bluetooth_disclosure_title
        PermissionPurpose.MICROPHONE -> R.string.permission_microphone_disclosure_title
    }
    val disclosureMessage = when (purpose) {
        PermissionPurpose.CAMERA -> R.string.permission_camera_disclosure_message
        PermissionPurpose.BLUETOOTH_DISCOVERY -> R.string.permission_bluetooth_disclosure_message
        PermissionPurpose.BLUETOOTH_CONNECT -> R.string.permission_bluetooth_connect_disclosure_message
        PermissionPurpose.MICROPHONE -> R.string.permission_microphone_disclosure_message
    }
    // Cancelling drops the action, logs it and calls onDenied. Confirming issues the system
    // request when an activity was found, and otherwise opens the settings dialog.
    ConfirmDialog(
        visible = showDisclosure.value,
        title = stringResource(disclosureTitle),
        message = stringResource(disclosureMessage),
        cancelLabel = stringResource(R.string.permission_action_not_now),
        confirmLabel = stringResource(R.string.permission_action_continue),
        onCancel = {
            showDisclosure.value = false
            pendingAction.value = null
            logPermissionInfo(logTag, "disclosure_cancel purpose=$purpose")
            currentOnDenied.value()
        },
        onConfirm = {
            showDisclosure.value = false
            if (activity != null) {
                logPermissionDebug(logTag, "system_request purpose=$purpose permissions=${describePermissions(context, permissions)}")
                // pendingAction stays stored until permissionLauncher gets the answer.
                permissionLauncher.launch(permissions.toTypedArray())
            } else {
                // Without an activity, the user is pointed to the app's settings page instead.
                showSettings.value = true
            }
        },
        dismissOnClickOutside = false,
    )

    val settingsMessage = when (purpose) {
        PermissionPurpose.CAMERA -> R.string.permission_camera_settings_message
        PermissionPurpose.BLUETOOTH_DISCOVERY, PermissionPurpose.BLUETOOTH_CONNECT ->
            R.string.permission_bluetooth_settings_message
        PermissionPurpose.MICROPHONE -> R.string.permission_microphone_settings_message
    }
    // Unlike cancelling the disclosure, cancelling this dialog drops the action and only logs; it
    // does not call onDenied.
    ConfirmDialog(
        visible = showSettings.value,
        title = stringResource(R.string.permission_settings_title),
        message = stringResource(settingsMessage),
        cancelLabel = stringResource(R.string.permission_action_not_now),
        confirmLabel = stringResource(R.string.permission_go_settings),
        onCancel = {
            showSettings.value = false
            pendingAction.value = null
            logPermissionInfo(logTag, "settings_cancel purpose=$purpose")
        },
        onConfirm = {
            showSettings.value = false
            try {
                // Uri.fromParts builds this app's package URI for its details page. The return is
                // handled by settingsLauncher, which rechecks.
                settingsLauncher.launch(
                    Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", context.packageName, null),
                    ),
                )
            } catch (e: ActivityNotFoundException) {
                // With no settings screen available, the action is dropped and the event is only
                // logged.
                pendingAction.value = null
                logPermissionInfo(logTag, "settings_unavailable purpose=$purpose")
            }
        },
        dismissOnClickOutside = false,
    )
    return request
}

/**
 * True only when every listed permission is granted. An empty list is vacuously true.
 */
fun hasAllPermissions(context: Context, permissions: List<String>): Boolean =
    permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }

/**
 * Logs at debug level under logTag, or under the default permission gate tag when logTag is null.
 */
fun logPermissionDebug(logTag: String?, message: String) {
    AppLogger.debug(logTag ?: "PermissionGate", message)
}

/**
 * Logs at warn level under the same tag rule as logPermissionDebug.
 */
fun logPermissionInfo(logTag: String?, message: String) {
    AppLogger.warn(logTag ?: "PermissionGate", message)
}

/**
 * Formats each permission with its current grant flag for log lines, for example
 * [android.permission.CAMERA=false]. An empty list gives [].
 */
fun describePermissions(context: Context, permissions: List<String>): String =
    permissions.joinToString(prefix = "[", postfix = "]") { permission ->
        "$permission=${ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED}"
    }

/** The Bluetooth permission notice (ComponentLambda's id 0): why the app asks for Bluetooth. */
@Composable
fun BluetoothPermissionDialog() {
    Column(Modifier.fillMaxWidth().padding(16.dp)) {
        Text(stringResource(R.string.permission_bluetooth_disclosure_title), fontWeight = androidx.compose.ui.text.font.FontWeight.Bold)
        Text(stringResource(R.string.permission_bluetooth_disclosure_message))
    }
}
