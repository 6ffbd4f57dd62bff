/*
 * Packs several unrelated UI callbacks into one no-argument function object. Each constructor
 * fills five untyped slots and a caseIndex, and invoke() switches on caseIndex and casts the slots
 * back to the types that branch needs. The branches dismiss location and install-permission
 * disclosures, share an AI summary, check an email/password form, advance the machine-code
 * add-device flow and raise a recorder prompt. The slots mean different things in each branch, so
 * construction and invoke must agree on positions. A value in the wrong slot fails with a
 * ClassCastException when the callback fires, not when it is built.
 */
package com.renvavik.maiot_android.ui.components

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.renvavik.maiot_android.ui.components.ai.SummaryData
import com.renvavik.maiot_android.ui.components.ai.SummarySection
import com.renvavik.maiot_android.ui.components.layouts.ProcessingMode
import com.renvavik.maiot_android.ui.screens.device.AddFlowAction
import com.renvavik.maiot_android.ui.screens.device.PermissionResultAction
import com.renvavik.maiot_android.ui.screens.products.recorder.ConfirmDialogConfig
import com.renvavik.maiot_android.ui.screens.products.recorder.RecorderActions
import com.renvavik.maiot_android.ui.viewmodel.device.AddStatus
import com.renvavik.maiot_android.ui.viewmodel.device.DeviceUiState
import com.renvavik.maiot_android.ui.viewmodel.device.MachineCodeViewModel
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.BaseRecorderViewModel
import com.renvavik.maiot_android.utils.AppLogger
import com.renvavik.maiot_android.utils.BluetoothOperation
import com.renvavik.maiot_android.utils.PasswordValidator
import com.renvavik.maiot_android.R
import app.entity.RecordingEntity
import ui.compose.host.ActivityLauncher

/**
 * The result is Unit in every branch except case 4, which yields a Boolean.
 */
class ActionLambda : () -> Any {

    /**
     * Cases 0 to 5 have their own branches; any other value, including the 6 set by the recorder
     * constructor, runs the final else branch.
     */
    @JvmField val caseIndex: Int
    /**
     * The slot names don't say what each branch stores in them, so read the casts in invoke() to
     * see what goes where.
     */
    @JvmField val contextArg: Any?
    @JvmField val stateArg: Any?
    @JvmField val viewModelArg: Any?
    @JvmField val firstState: Any?
    @JvmField val secondState: Any?

    constructor(
        firstState: MutableState<Boolean>,
        stateArg: BluetoothOperation,
        viewModelArg: String,
        secondState: MutableState<*>,
        contextArg: androidx.compose.runtime.MutableState<*>,
    ) {
        // Fixed to case 0. The last argument is typed MutableState<*> here, but case 0 reads it as
        // MutableState<String?>.
        this.firstState = firstState
        this.stateArg = stateArg
        this.viewModelArg = viewModelArg
        this.secondState = secondState
        this.contextArg = contextArg
        this.caseIndex = 0
    }

    constructor(
        stateArg: Any?,
        firstState: MutableState<*>,
        viewModelArg: Any?,
        secondState: MutableState<*>,
        contextArg: androidx.compose.runtime.MutableState<*>,
        caseIndex: Int,
    ) {
        // General form: the caller picks caseIndex and must put each value in the slot its branch
        // casts.
        this.contextArg = contextArg
        this.stateArg = stateArg
        this.viewModelArg = viewModelArg
        this.firstState = firstState
        this.secondState = secondState
        this.caseIndex = caseIndex
    }

    constructor(
        firstState: Any?,
        secondState: Any?,
        contextArg: Any?,
        stateArg: Any?,
        viewModelArg: Any?,
        caseIndex: Int,
    ) {
        // The parameter order differs from the constructor above (firstState, secondState,
        // contextArg, stateArg, viewModelArg), so positional callers must follow this one.
        this.contextArg = contextArg
        this.stateArg = stateArg
        this.viewModelArg = viewModelArg
        this.firstState = firstState
        this.secondState = secondState
        this.caseIndex = caseIndex
    }

    constructor(
        viewModelArg: String,
        secondState: NavigationHolder,
        contextArg: MachineCodeViewModel,
        stateArg: () -> Unit,
        firstState: MutableState<*>,
    ) {
        // Fixed to case 5: the view model goes in contextArg and the uiState holder in firstState.
        this.firstState = firstState
        this.stateArg = stateArg
        this.viewModelArg = viewModelArg
        this.secondState = secondState
        this.contextArg = contextArg
        this.caseIndex = 5
    }

    constructor(
        contextArg: Context,
        stateArg: MutableIntState,
        viewModelArg: BaseRecorderViewModel,
        firstState: MutableState<ConfirmDialogConfig?>,
        secondState: MutableState<Pair<String, String>?>,
    ) {
        // Fixed to 6, which has no branch of its own and so runs the else branch.
        this.contextArg = contextArg
        this.stateArg = stateArg
        this.viewModelArg = viewModelArg
        this.firstState = firstState
        this.secondState = secondState
        this.caseIndex = 6
    }

    /**
     * Slots are read when the callback fires, so State slots yield their latest values, such as
     * the current checkInstallPermission lambda.
     */
    override fun invoke(): Any {
        return when (caseIndex) {
            0 -> {
                val showLocationDisclosure = firstState as MutableState<Boolean>
                val op = stateArg as BluetoothOperation
                val sku = viewModelArg as String
                val pendingAction = secondState as MutableState<(() -> Unit)?>
                val fallbackMessage = contextArg as MutableState<String?>
                // This is the cancel path. Its own reason tag keeps it apart from the
                // settings-launch failure in DeferredActionLambda, which calls the same
                // abandonLocationRequest.
                showLocationDisclosure.value = false
                DisclosureTracker.abandonLocationRequest(op, sku, pendingAction, fallbackMessage, "location_disclosure_cancel")
                Unit
            }
            1 -> {
                val intentLauncher = stateArg as ActivityLauncher
                val showDownloadDisclosure = firstState as MutableState<Boolean>
                val context = viewModelArg as Context
                val continuation = secondState as MutableState<(() -> Unit)?>
                val checkInstallPermission = contextArg as androidx.compose.runtime.State<Function0<Unit>>
                showDownloadDisclosure.value = false
                try {
                    // Opens the screen for allowing installs from unknown sources, scoped to this
                    // app by a "package:<packageName>" URI.
                    val intent = android.content.Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES).apply {
                        data = android.net.Uri.parse("package:${context.packageName}")
                    }
                    intentLauncher.launch(intent)
                } catch (e: Exception) {
                    // If the launch throws, the stored continuation is dropped and the permission
                    // check runs at once.
                    continuation.value = null
                    checkInstallPermission.value.invoke()
                }
                Unit
            }
            2 -> {
                val purpose = stateArg as com.renvavik.maiot_android.utils.PermissionPurpose
                val pendingDisclosureAction = firstState as MutableState<(() -> Unit)?>
                val sku = viewModelArg as String
                val showDownloadDisclosure = secondState as MutableState<Boolean>
                val checkInstallPermission = contextArg as androidx.compose.runtime.State<Function0<Unit>>
                // This is read before the clear below, so the log records whether an action was
                // pending when the user cancelled.
                val hasPendingAction = pendingDisclosureAction.value != null
                DisclosureTracker.logPermissionInfo(sku, "disclosure_cancel purpose=$purpose pendingAction=$hasPendingAction")
                showDownloadDisclosure.value = false
                pendingDisclosureAction.value = null
                checkInstallPermission.value.invoke()
                Unit
            }
            3 -> {
                val onDismiss = firstState as () -> Unit
                val onModeSelected = secondState as ((ProcessingMode) -> Unit)?
                val summaryData = contextArg as SummaryData
                val recording = stateArg as RecordingEntity
                val context = viewModelArg as Context
                // onModeSelected may be null and is then skipped; the dismiss always runs first.
                onDismiss()
                onModeSelected?.invoke(ProcessingMode.SUMMARY)
                val sections = summaryData.sections
                val conclusion = summaryData.conclusion
                val keyPoints = summaryData.keyPoints
                val overview = summaryData.overview

                // With sections, the text has a title line and one bracketed heading per section
                // with bulleted points. Without sections, it has optional overview, key-point and
                // conclusion blocks, each left out when blank or empty.
                val sb = StringBuilder()
                if (sections.isNotEmpty()) {
                    val mainTitle = summaryData.mainTitle
                    // Example: mainTitle " " and title "Q3" give "Q3\n\n". A section with subTitle
                    // S and points a and b then adds "【S】\n• a\n• b\n\n".
                    sb.append(if (mainTitle.isBlank()) summaryData.title else mainTitle).append("\n\n")
                    for (section in sections.filterIsInstance<SummarySection>()) {
                        sb.append("【${section.subTitle}】\n")
                        for (point in section.points) {
                            sb.append("• $point\n")
                        }
                        sb.append("\n")
                    }
                } else {
                    // Example without sections: overview "O", keyPoints [a] and a blank conclusion
                    // give the overview block and the key-point block only. If all three are
                    // empty, the shared text is empty.
                    if (!overview.isBlank()) sb.append("【概述】\n$overview\n\n")
                    if (keyPoints.isNotEmpty()) {
                        sb.append("【要点】\n")
                        for (point in keyPoints) sb.append("• $point\n")
                        sb.append("\n")
                    }
                    if (!conclusion.isBlank()) sb.append("【结论】\n$conclusion")
                }

                // The recording and the built text go to buildShareContent, and its result is what
                // gets shared from context.
                val mindmapJson = com.renvavik.maiot_android.utils.AigcImageUtils.composeText(recording, sb.toString())
                com.renvavik.maiot_android.utils.AigcImageUtils.shareText(context, mindmapJson)
                Unit
            }
            4 -> {
                val email = firstState as androidx.compose.runtime.State<String>
                val password = secondState as androidx.compose.runtime.State<String>
                val agreedToTerms = contextArg as androidx.compose.runtime.State<Boolean>
                val emailError = stateArg as androidx.compose.runtime.State<String?>
                val passwordError = viewModelArg as androidx.compose.runtime.State<String?>
                // True only if isValidEmail passes, the password has at least 8 characters, terms
                // are agreed and both error states are null. A valid email with a 7-character
                // password gives false.
                PasswordValidator.isValidEmail(email.value) && password.value.length >= 8 && agreedToTerms.value && emailError.value == null && passwordError.value == null
            }
            5 -> {
                val sku = viewModelArg as String
                val router = secondState as NavigationHolder
                val machineCodeViewModel = contextArg as MachineCodeViewModel
                val navigateBack = stateArg as () -> Unit
                val uiState = firstState as androidx.compose.runtime.State<DeviceUiState>
                // returningToPermissionGate covers the three failure stages and is only logged;
                // the branch below depends on the stage ordinal alone.
                val currentStage = uiState.value.stage
                val returningToPermissionGate = uiState.value.stage == AddStatus.CONFIG_FAILED ||
                    uiState.value.stage == AddStatus.SEARCH_FAILED ||
                    uiState.value.stage == AddStatus.READ_FAILED
                AppLogger.d(
                    "MachineCodeFlow",
                    "primary_action sku=$sku stage=$currentStage permissionGateReentered=$returningToPermissionGate",
                )
                // The stage's position in AddStatus picks the next step of the flow.
                when (uiState.value.stage.ordinal) {
                    // Ordinals 4 and 8 differ only in the number passed to AddFlowAction.
                    2 -> router.dispatch.invoke(PermissionResultAction(machineCodeViewModel, sku))
                    4 -> router.dispatch.invoke(AddFlowAction(machineCodeViewModel, 2))
                    8 -> router.dispatch.invoke(AddFlowAction(machineCodeViewModel, 3))
                    10 -> {
                        // This reads bindingCompleted from the view model's own uiState, not from
                        // the firstState slot.
                        val isBindingCompleted = machineCodeViewModel.stateFlow.value.bindingCompleted
                        AppLogger.d(
                            "MachineCodeFlow",
                            "retry_verification bindingCompleted=$isBindingCompleted",
                        )
                        if (isBindingCompleted) machineCodeViewModel.completeBinding() else machineCodeViewModel.retryVerification()
                    }
                    // Ordinal 12 completes binding, 13 navigates back, and any other stage does
                    // nothing.
                    12 -> machineCodeViewModel.completeBinding()
                    13 -> navigateBack()
                    else -> Unit
                }
                Unit
            }
            else -> {
                val context = contextArg as android.content.Context
                val deviceState = stateArg as MutableIntState
                val viewModel = viewModelArg as BaseRecorderViewModel
                val confirmDialogState = firstState as MutableState<com.renvavik.maiot_android.ui.screens.products.recorder.ConfirmDialogConfig?>
                val infoDialogState = secondState as MutableState<Pair<String, String>?>

                // Only exactly 1 counts as active; any other value takes the info-dialog path.
                val isRecordingActive = deviceState.intValue == 1
                if (isRecordingActive) {
                    val title = context.getString(R.string.common_warning)
                    val message = context.getString(R.string.ble_recorder_format_confirm)
                    // Nothing runs on the view model here: RecorderActions(viewModel, 15) is only
                    // stored as the confirm action of the warning.
                    confirmDialogState.value = com.renvavik.maiot_android.ui.screens.products.recorder.ConfirmDialogConfig(
                        title = title,
                        message = message,
                        onConfirm = RecorderActions(viewModel, 15),
                    )
                } else {
                    val title = context.getString(R.string.common_tip)
                    val message = context.getString(R.string.ble_recorder_clear_device_hint)
                    // Only a title and message pair is stored, with no action attached.
                    infoDialogState.value = Pair(title, message)
                }
                Unit
            }
        }
    }
}
