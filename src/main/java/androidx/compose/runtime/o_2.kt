/*
 * Bundles many small callbacks into one function object: the int a picks a branch of invoke, and
 * b, c and d are cast to whatever that branch expects, so a tag paired with the wrong arguments
 * fails with a ClassCastException when invoked, not when built. Most branches read or clear state
 * holders, hand a newly built action object to a holder's callback or task, or start work through
 * kotlinx.coroutines.a0_2.m on a scope. Branch 0 runs composer.D while the writer and reader are
 * swapped out. The default branch builds a list from slot data. Every other branch returns
 * d8.p_2.a.
 */
package androidx.compose.runtime

import android.content.Context
import app.model.Card as BoxInfo
import com.jieli.bluetooth.impl.JL_BluetoothManager
import com.renvavik.maiot_android.ui.components.CallbackHolder
import com.renvavik.maiot_android.ui.components.FileActionRunner
import com.renvavik.maiot_android.ui.components.TaskHolder
import com.renvavik.maiot_android.ui.screens.products.recorder.RecorderActions
import com.renvavik.maiot_android.ui.screens.products.recorder.ViewModelActions
import com.renvavik.maiot_android.ui.screens.profile.BleActionRunner
import com.renvavik.maiot_android.ui.screens.profile.BleCommandRunnable
import com.renvavik.maiot_android.ui.screens.profile.dataUpdateCoroutine
import com.renvavik.maiot_android.ui.screens.profile.FileTransferCommandRunnable
import com.renvavik.maiot_android.ui.screens.profile.SdCardBrowseAction
import com.renvavik.maiot_android.ui.screens.profile.loadStoredLanguage
import com.renvavik.maiot_android.ui.viewmodel.products.ble.BleFileTransferViewModel
import com.renvavik.maiot_android.ui.viewmodel.products.ble.UiState2 as BleScanUiState
import com.renvavik.maiot_android.ui.viewmodel.products.ble.MgspViewModel as BleScanViewModel
import com.renvavik.maiot_android.ui.viewmodel.products.ble.BleTestUiState
import com.renvavik.maiot_android.ui.viewmodel.products.ble.BleTestViewModel
import com.renvavik.maiot_android.ui.viewmodel.products.ble.BleUiState as SppScanUiState
import com.renvavik.maiot_android.ui.viewmodel.products.ble.MgspSppViewModel as SppScanViewModel
import com.renvavik.maiot_android.ui.viewmodel.products.ble.UiState
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.BaseRecorderViewModel
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.DeleteRecordingLambda
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecordDetailViewModel
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderUiState2
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.SmartRecorderUiState
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.SmartRecorderViewModel
import com.renvavik.maiot_android.utils.OtgFileItem
import app.entity.RecordingEntity as RecordDetail
import java.io.File
import kotlinx.coroutines.launch

/**
 * Callback that runs one of several actions, selected by [a], on the captured values [b], [c] and [d].
 */
class o_2(
    @JvmField val b: Any?,
    @JvmField val c: Any?,
    @JvmField val d: Any?,
    @JvmField val a: Int,
) : () -> Any? {

    // The kind-0 constructor (composer, change list, slot reader, state) waits in pending/ with kind 0.

    /**
     * Tags 0 to 15 return d8.p_2.a; any other tag, negatives included, goes to the default branch
     * and returns the list it builds.
     */
    override fun invoke(): Any? {
        when (a) {
            // kind 0 (GapComposer's private change-list writer, reader, node-count overrides and provider updates) waits in pending/ under this path
            1 -> {
                val holder = b as CallbackHolder
                val context = c as Context
                val file = d as File
                // FileActionRunner is only built here and handed to the holder's callback; nothing
                // in this branch runs it.
                val runner = FileActionRunner(context, file, 0)
                holder.callback.invoke(runner)
            }
            2 -> {
                val viewModel: BaseRecorderViewModel = b as BaseRecorderViewModel
                val text = c as String
                val state = d as o1_2<Any?>
                viewModel.showMessage(text)
                // The state is cleared only after applyText returns, so if applyText throws the
                // value stays set.
                state.value = null
            }
            3 -> {
                val viewModel: BaseRecorderViewModel = b as BaseRecorderViewModel
                val selectedFile = c as o1_2<Any?>
                val onResult = d as Function1<Any?, Any?>
                // The selected file must be set before this runs: the !! throws on null, and the
                // state is then left as it was.
                val value = selectedFile.value as OtgFileItem?
                viewModel.updateState(value!!, androidx.compose.runtime.snapshots.o_2(onResult, 2))
                selectedFile.value = null
            }
            4 -> {
                val selectedDetail = b as o1_2<Any?>
                val viewModel = c as RecordDetailViewModel
                val dialogVisible = d as o1_2<Any?>
                val value = selectedDetail.value as RecordDetail?
                if (value != null) {
                    // The id is read before the selection is cleared below, so the launched
                    // RecordDetailTask still receives it.
                    val detailId = value.detailId
                    androidx.lifecycle.r0_2.h(viewModel).launch { DeleteRecordingLambda(viewModel, detailId)() }
                }
                // These two writes run whether or not a detail was selected, so the dialog closes
                // and the selection is cleared in both cases.
                dialogVisible.value = false
                selectedDetail.value = null
            }
            5 -> {
                val dialogVisible = b as o1_2<Any?>
                val uiState: v3_2<*> = c as o1_2<*>
                val onBoxSelected = d as ((String) -> Unit)?
                dialogVisible.value = false
                // The dialog is hidden first, and the callback then fires only when the box, its
                // id and the callback are all non-null.
                val box: BoxInfo? = (uiState.value as RecorderUiState2).card
                if (box != null) {
                    val id = box.machineCode
                    if (id != null && onBoxSelected != null) {
                        onBoxSelected.invoke(id)
                    }
                }
                return d8.p_2.a
            }
            6 -> {
                val viewModel = b as BaseRecorderViewModel
                val firstHolder = c as TaskHolder
                val secondHolder = d as TaskHolder
                val ordinal = viewModel.getConnectMode().ordinal
                // Only ordinals 0 and 1 are handled. Ordinal 0 sends RecorderActions(viewModel, 2)
                // to firstHolder, ordinal 1 sends RecorderActions(viewModel, 3) to secondHolder,
                // and an ordinal of 2 throws androidx.fragment.app.p_2.
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        throw androidx.fragment.app.p_2()
                    }
                    val actions = RecorderActions(viewModel, 3)
                    secondHolder.task.invoke(actions)
                } else {
                    val actions = RecorderActions(viewModel, 2)
                    firstHolder.task.invoke(actions)
                }
                return d8.p_2.a
            }
            // kind 7 (RecorderInputViewModel, RecorderInputTask: in no first-commit file, nor built anywhere) waits in pending/ under this path
            8 -> {
                val viewModel = b as SmartRecorderViewModel
                val holder = c as TaskHolder
                val uiState: v3_2<*> = d as o1_2<*>
                // Running is checked first, so a running state always stops. Otherwise a state
                // that is not ready hands ViewModelActions(viewModel, 4) to the task, and a ready
                // one starts directly.
                if ((uiState.value as SmartRecorderUiState).isRecording) {
                    viewModel.stopRecording()
                } else if (!(uiState.value as SmartRecorderUiState).isScoConnected) {
                    val actions = ViewModelActions(viewModel, 4)
                    holder.task.invoke(actions)
                } else {
                    viewModel.requestStartRecording()
                }
                return d8.p_2.a
            }
            9 -> {
                val viewModel = b as BleTestViewModel
                val holder = c as TaskHolder
                // Branches 9 to 12 share one toggle: while the state says scanning, the scan is
                // stopped. Otherwise a newly built runnable is handed to holder.task, so this
                // branch never starts a scan itself.
                if (((d as o1_2<*>).value as BleTestUiState).isScanning) {
                    viewModel.stopScan()
                } else {
                    val command = BleCommandRunnable(viewModel, 7)
                    holder.task.invoke(command)
                }
                return d8.p_2.a
            }
            10 -> {
                val viewModel = b as BleFileTransferViewModel
                val holder = c as TaskHolder
                if (((d as o1_2<*>).value as UiState).isScanning) {
                    viewModel.stopScan()
                } else {
                    val command = FileTransferCommandRunnable(viewModel, 3)
                    holder.task.invoke(command)
                }
                return d8.p_2.a
            }
            11 -> {
                val viewModel = b as SppScanViewModel
                val holder = c as TaskHolder
                if (((d as o1_2<*>).value as SppScanUiState).isScanning) {
                    val bluetoothManager: JL_BluetoothManager? = viewModel.rcspController.bluetoothManager
                    // With no manager, the scanning case does nothing and still returns d8.p_2.a.
                    if (bluetoothManager != null) {
                        bluetoothManager.stopScan()
                    }
                } else {
                    val action = SdCardBrowseAction(viewModel, 4)
                    holder.task.invoke(action)
                }
                return d8.p_2.a
            }
            12 -> {
                val viewModel = b as BleScanViewModel
                val holder = c as TaskHolder
                if (((d as o1_2<*>).value as BleScanUiState).isScanning) {
                    viewModel.rcspController.stopScan()
                } else {
                    val runner = BleActionRunner(viewModel, 7)
                    holder.task.invoke(runner)
                }
                return d8.p_2.a
            }
            13 -> {
                val scope = b as kotlinx.coroutines.w_2
                val onDone = c as () -> Any?
                (d as o1_2<Any?>).value = false
                // The flag is cleared before the launch, and onDone is called as soon as m
                // returns; this code does not wait on StoredLanguageLoader.
                scope.launch(block = loadStoredLanguage)
                onDone.invoke()
            }
            14 -> {
                val scope = b as kotlinx.coroutines.w_2
                val loading = c as o1_2<*>
                val context = d as Context
                // A true loading value skips the launch, so calls made while it holds true start
                // nothing. The coroutine receives the same loading holder.
                if (!(loading.value as Boolean)) {
                    scope.launch { dataUpdateCoroutine(context, loading as MutableState<Boolean>) }
                }
                return d8.p_2.a
            }
            15 -> {
                val text = b as String?
                val onAction = c as () -> Any?
                val state = d as o1_2<Any?>
                // A non-null text invokes the action and leaves the state untouched; a null text
                // only clears the state.
                if (text != null) {
                    onAction.invoke()
                } else {
                    state.value = null
                }
                return d8.p_2.a
            }
            // the default kind (a slot-table group move: SlotWriter.Companion's private moveGroup) waits in pending/ under this path
        }
        return d8.p_2.a
    }
}
