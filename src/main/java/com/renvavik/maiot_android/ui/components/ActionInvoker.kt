/*
 * Packs several unrelated no-argument callbacks into one class. Each constructor stores up to four
 * captured values in generic fields and sets kind. invoke casts those fields back to their real
 * types and runs the branch for that kind. Constructors that hard-code kind (6, 2, 10) fix the
 * field layout for their branch. The two general constructors take kind from the caller, so the
 * caller must pass values in the order the matching branch casts them. Most branches return Unit,
 * but kind 6 returns a Boolean that callers read as a validity result.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.renvavik.maiot_android.ui.components

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.compose.material3.u7_2
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.core.content.FileProvider
import androidx.lifecycle.viewModelScope
import com.renvavik.maiot_android.R
import com.renvavik.maiot_android.ui.components.layouts.ProcessingMode
import com.renvavik.maiot_android.ui.screens.device.ViewModelCallback
import com.renvavik.maiot_android.ui.screens.products.recorder.FileSheetHideEffect
import com.renvavik.maiot_android.ui.screens.profile.LoadProfileCoroutine
import com.renvavik.maiot_android.ui.viewmodel.device.AddDeviceViewModel
import com.renvavik.maiot_android.ui.viewmodel.device.DeviceUiState
import com.renvavik.maiot_android.ui.viewmodel.device.selectDeviceStep
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.BaseRecorderViewModel
import com.renvavik.maiot_android.utils.AigcImageUtils
import com.renvavik.maiot_android.utils.BluetoothOperation
import com.renvavik.maiot_android.utils.OtgFileItem
import com.renvavik.maiot_android.utils.PasswordValidator
import com.renvavik.maiot_android.utils.PasswordValidity
import com.renvavik.maiot_android.utils.PermissionPurpose
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import language.LanguageItem
import logging.ErrorLogger
import app.entity.RecordingEntity

/**
 * 多个 Compose 回调共用的无参动作：[kind] 选择执行哪一种，其余字段是该动作捕获的值。
 */
class ActionInvoker : Function0<Any> {
    /**
     * Selects the branch in invoke. Any value outside 0 through 9 runs the else branch (logout),
     * which is what the constructor that sets 10 relies on.
     */
    @JvmField val kind: Int
    /**
     * The slots hold whatever the chosen branch casts them to. A wrong type is only caught as a
     * ClassCastException when invoke runs, not at construction.
     */
    @JvmField val first: Any?
    @JvmField val second: Any?
    @JvmField val third: Any?
    @JvmField val fourth: Any?

    constructor(third: MutableState<*>, fourth: MutableState<*>, first: MutableState<*>, second: MutableState<*>) {
        // Fixed to the credential check in branch 6: third is the account, fourth the code, first
        // the password and second the confirmation.
        kind = 6
        this.third = third
        this.fourth = fourth
        this.first = first
        this.second = second
    }

    /**
     * Works like the general constructor below but requires third to be a MutableState, as
     * branches 0, 1, 2 and 8 cast it.
     */
    constructor(first: Any?, third: MutableState<*>, second: Any?, fourth: Any?, kind: Int) {
        this.kind = kind
        this.first = first
        this.third = third
        this.second = second
        this.fourth = fourth
    }

    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, kind: Int) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
    }

    /**
     * Fixed to branch 2: second is the value being chosen, first the current one, third the dialog
     * flag and fourth the selection callback.
     */
    constructor(second: String, first: String, third: MutableState<*>, fourth: Function1<*, *>) {
        kind = 2
        this.second = second
        this.first = first
        this.third = third
        this.fourth = fourth
    }

    /**
     * Fixed to kind 10, which falls into the else branch: first is the coroutine scope, second the
     * context for the toast, third the flag to clear and fourth the completion callback.
     */
    constructor(first: CoroutineScope, second: Context, fourth: Function0<*>, third: MutableState<*>) {
        kind = 10
        this.first = first
        this.second = second
        this.fourth = fourth
        this.third = third
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                // Passes both states and a fixed tag to the permission dialog helper; that helper
                // decides what happens next.
                PermissionDialogs.denyWithAlternativeOrRetry(
                    first as BluetoothOperation,
                    second as String,
                    third as MutableState<Any?>,
                    fourth as MutableState<Any?>,
                    "runtime_permission"
                )
                Unit
            }
            1 -> {
                val purpose = first as PermissionPurpose
                val tag = second as String
                val dialogVisible = third as MutableState<Boolean>
                val pendingPurpose = fourth as MutableState<Any?>
                // Cancelling logs the purpose first, then hides the dialog and drops the pending
                // purpose, so the two states are always reset together.
                PermissionDialogs.logPermissionInfo(tag, "settings_recovery_cancel purpose=$purpose")
                dialogVisible.value = false
                pendingPurpose.value = null
                Unit
            }
            2 -> {
                val target = second as String
                val current = first as String
                val dialogVisible = third as MutableState<Boolean>
                val onSelect = fourth as (String) -> Unit
                // The dialog closes at once. The selection is posted to the main looper to run 100
                // ms later. Choosing the value that is already current only closes the dialog.
                dialogVisible.value = false
                if (target != current) {
                    Handler(Looper.getMainLooper()).postDelayed({
                        onSelect(target)
                    }, 100L)
                }
                Unit
            }
            3 -> {
                val languages = first as List<LanguageItem>
                val onDismiss = second as () -> Unit
                val selectedCode = third as State<String>
                val onSelect = fourth as (LanguageItem) -> Unit
                // Looks up the chosen code in the list. If nothing matches, for example with an
                // empty list, onSelect is skipped but onDismiss still runs.
                val item = languages.firstOrNull { it.value == selectedCode.value }
                if (item != null) {
                    onSelect(item)
                }
                onDismiss()
                Unit
            }
            4 -> {
                val onDismiss = first as () -> Unit
                val onStartProcessing = second as ((ProcessingMode) -> Unit)?
                val context = third as Context
                val file = fourth as File
                // Dismisses and reports AUDIO processing before sharing starts. A null
                // onStartProcessing is skipped.
                onDismiss()
                onStartProcessing?.invoke(ProcessingMode.AUDIO)
                try {
                    // The authority is the package name plus .fileprovider and must match the
                    // app's declared provider. A file outside the provider's configured paths
                    // makes getUriForFile throw, which lands in the catch.
                    val audioUri = FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
                    val shareIntent = Intent().apply {
                        action = Intent.ACTION_SEND
                        type = "audio/*"
                        putExtra(Intent.EXTRA_STREAM, audioUri)
                        // Lets the receiving app read the content URI it gets through
                        // EXTRA_STREAM.
                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    }
                    // Any exception from building the URI or starting the chooser is logged and
                    // swallowed, so the callback still returns Unit.
                    context.startActivity(Intent.createChooser(shareIntent, null))
                } catch (e: Exception) {
                    ErrorLogger.log("分享音频失败: ", e.message, "ShareUtils", null)
                }
                Unit
            }
            5 -> {
                val onDismiss = first as () -> Unit
                val onStartProcessing = second as ((ProcessingMode) -> Unit)?
                val recording = third as RecordingEntity?
                val context = fourth as Context
                onDismiss()
                onStartProcessing?.invoke(ProcessingMode.TRANSCRIBE)
                // A null recording or null content falls back to an empty string, so the share
                // still goes ahead.
                val text = recording?.content ?: ""
                AigcImageUtils.shareText(context, AigcImageUtils.composeText(recording, text))
                Unit
            }
            6 -> {
                val account = third as State<String>
                val code = fourth as State<String>
                val password = first as State<String>
                val confirmPassword = second as State<String>
                // All four checks must pass: a valid account, a code of exactly 6 characters, a
                // password rated VALID, and an identical confirmation. && stops at the first
                // failure, so a code of 12345 gives false without checking the password.
                PasswordValidator.isValidAccount(account.value) &&
                    code.value.length == 6 &&
                    PasswordValidator.validatePassword(password.value) == PasswordValidity.VALID &&
                    confirmPassword.value == password.value
            }
            7 -> {
                val deviceState = first as DeviceUiState
                val gate = second as DeviceActionGate
                val viewModel = third as AddDeviceViewModel
                val onFinish = fourth as () -> Unit
                // 按当前步骤的序号分派
                when (deviceState.status.ordinal) {
                    // Steps 2, 4 and 8 go through the gate with a view model callback, and
                    // ordinals not listed do nothing. Because dispatch uses ordinals, reordering
                    // the step enum changes which branch runs.
                    2, 4, 8 -> gate.request(ViewModelCallback(viewModel, 0))
                    10 -> {
                        val job = viewModel.connectJob
                        // Acts only when no connect job is active. If the session is already
                        // connected, the flow advances. With no selected device it restarts.
                        // Otherwise a new job is launched and stored in connectJob, so repeated
                        // taps while it runs are ignored.
                        if (job == null || !job.isActive) {
                            if (viewModel.uiState.value.deviceState.finished) {
                                viewModel.advance()
                            } else {
                                val device = viewModel.selectedDevice
                                if (device == null) {
                                    viewModel.restart()
                                } else {
                                    viewModel.connectJob = viewModel.viewModelScope.launch {
                                        viewModel.selectDeviceStep(device)(this)
                                    }
                                }
                            }
                        }
                    }
                    12 -> viewModel.advance()
                    13 -> onFinish()
                }
                Unit
            }
            8 -> {
                val scope = first as CoroutineScope
                val selectedFile = third as MutableState<OtgFileItem?>
                val sheetState = second as u7_2
                val viewModel = fourth as BaseRecorderViewModel
                // With no file selected, the path becomes an empty string and is still passed on.
                val path = selectedFile.value?.file?.absolutePath ?: ""
                // The hide effect runs in a coroutine launched on scope, so this callback returns
                // before that work finishes.
                scope.launch {
                    FileSheetHideEffect(sheetState, filePath = path, viewModel = viewModel, fileActionTarget = selectedFile as MutableState<Any?>)
                }
                Unit
            }
            9 -> {
                val onDismiss = first as () -> Unit
                val edited = third as State<Map<Int, Int>>
                val original = second as Map<Int, Int>
                val onChange = fourth as (Int, Int) -> Unit
                // 只回调与原值不同的项
                for ((key, value) in edited.value) {
                    // A key missing from original counts as changed. For example, edited {1:5,
                    // 2:3} against original {1:5} calls only onChange(2, 3).
                    val current = original[key]
                    if (current == null || current != value) {
                        onChange(key, value)
                    }
                }
                // Dismisses only after every changed entry has been reported.
                onDismiss()
                Unit
            }
            else -> {
                val scope = first as CoroutineScope
                val context = second as Context
                val onLoggedOut = fourth as () -> Unit
                (third as MutableState<Boolean>).value = false
                // The flag is cleared before the coroutine starts. The toast and onLoggedOut then
                // run right away, without waiting for LoadProfileCoroutine(2).
                scope.launch {
                    LoadProfileCoroutine(2)
                }
                Toast.makeText(context, context.getString(R.string.settings_logout_success), Toast.LENGTH_SHORT).show()
                onLoggedOut()
                Unit
            }
        }
    }
}
