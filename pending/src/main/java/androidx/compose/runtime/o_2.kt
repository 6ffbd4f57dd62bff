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
import box.BoxInfo
import com.google.android.gms.internal.mlkit_common.nd
import com.google.android.gms.internal.mlkit_common.zc
import com.jieli.bluetooth.impl.JL_BluetoothManager
import com.renvavik.maiot_android.ui.components.CallbackHolder
import com.renvavik.maiot_android.ui.components.FileActionRunner
import com.renvavik.maiot_android.ui.components.TaskHolder
import com.renvavik.maiot_android.ui.screens.products.recorder.RecorderActions
import com.renvavik.maiot_android.ui.screens.products.recorder.ViewModelActions
import com.renvavik.maiot_android.ui.screens.profile.BleActionRunner
import com.renvavik.maiot_android.ui.screens.profile.BleCommandRunnable
import com.renvavik.maiot_android.ui.screens.profile.DataUpdateCoroutine
import com.renvavik.maiot_android.ui.screens.profile.FileTransferCommandRunnable
import com.renvavik.maiot_android.ui.screens.profile.SdCardBrowseAction
import com.renvavik.maiot_android.ui.screens.profile.StoredLanguageLoader
import com.renvavik.maiot_android.ui.viewmodel.products.ble.BleFileTransferViewModel
import com.renvavik.maiot_android.ui.viewmodel.products.ble.BleScanUiState
import com.renvavik.maiot_android.ui.viewmodel.products.ble.BleScanViewModel
import com.renvavik.maiot_android.ui.viewmodel.products.ble.BleTestUiState
import com.renvavik.maiot_android.ui.viewmodel.products.ble.BleTestViewModel
import com.renvavik.maiot_android.ui.viewmodel.products.ble.SppScanUiState
import com.renvavik.maiot_android.ui.viewmodel.products.ble.SppScanViewModel
import com.renvavik.maiot_android.ui.viewmodel.products.ble.UiState
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.BaseRecorderViewModel
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecordDetailTask
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecordDetailViewModel
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderBluetoothViewModel
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderInputTask
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderInputViewModel
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderUiState
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.SmartRecorderUiState
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.SmartRecorderViewModel
import com.renvavik.maiot_android.utils.OtgFileItem
import detail.RecordDetail
import java.io.File

/**
 * Callback that runs one of several actions, selected by [a], on the captured values [b], [c] and [d].
 */
class o_2(
    @JvmField val b: Any?,
    @JvmField val c: Any?,
    @JvmField val d: Any?,
    @JvmField val a: Int,
) : () -> Any? {

    /**
     * Fixes a at 0, so an instance made this way always runs the first branch, with composer,
     * changeList and reader as b, c and d.
     */
    constructor(composer: u_2, changeList: z0.a_2, reader: x2_2, state: l1_2) : this(composer, changeList, reader, 0)

    /**
     * Tags 0 to 15 return d8.p_2.a; any other tag, negatives included, goes to the default branch
     * and returns the list it builds.
     */
    override fun invoke(): Any? {
        when (a) {
            0 -> {
                val composer = b as u_2
                val changeList = c as z0.a_2
                val reader = d as x2_2
                // The writer's b and e fields and the composer's G, o and v fields are state other
                // code reads, so each is saved here and written back afterwards.
                val writer = composer.M
                val savedChangeList = writer.b
                // Every swapped value is restored even when the call below throws.
                try {
                    writer.b = changeList
                    val savedReader = composer.G
                    val savedOverrides = composer.o
                    val savedUpdates = composer.v
                    // o and v are cleared so composer.D runs without the caller's values in them;
                    // the matching finally puts them back.
                    composer.o = null
                    composer.v = null
                    try {
                        composer.G = reader
                        val savedFlag = writer.e
                        // Because of the nesting, each finally restores only what was already
                        // swapped: if a later step throws, G, o and v are restored first and
                        // writer.b last.
                        try {
                            writer.e = false
                            composer.D(null, null)
                        } finally {
                            writer.e = savedFlag
                        }
                    } finally {
                        composer.G = savedReader
                        composer.o = savedOverrides
                        composer.v = savedUpdates
                    }
                } finally {
                    writer.b = savedChangeList
                }
            }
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
                val viewModel: BaseRecorderViewModel = b as RecorderBluetoothViewModel
                val text = c as String
                val state = d as o1_2<Any?>
                viewModel.applyText(text)
                // The state is cleared only after applyText returns, so if applyText throws the
                // value stays set.
                state.value = null
            }
            3 -> {
                val viewModel: BaseRecorderViewModel = b as RecorderBluetoothViewModel
                val selectedFile = c as o1_2<Any?>
                val onResult = d as Function1<*, *>
                // The selected file must be set before this runs: the !! throws on null, and the
                // state is then left as it was.
                val value = selectedFile.value as OtgFileItem?
                viewModel.handleFile(value!!, androidx.compose.runtime.snapshots.o_2(onResult, 2))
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
                    val detailId = value.id
                    kotlinx.coroutines.a0_2.m(
                        androidx.lifecycle.r0_2.h(viewModel), null, null,
                        RecordDetailTask(viewModel, detailId, null), 3
                    )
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
                val box: BoxInfo? = (uiState.value as RecorderUiState).box
                if (box != null) {
                    val id = box.id
                    if (id != null && onBoxSelected != null) {
                        onBoxSelected.invoke(id)
                    }
                }
                return d8.p_2.a
            }
            6 -> {
                val viewModel = b as RecorderBluetoothViewModel
                val firstHolder = c as TaskHolder
                val secondHolder = d as TaskHolder
                val ordinal = viewModel.currentMode().ordinal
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
            7 -> {
                val viewModel = b as RecorderInputViewModel
                val text = c as String
                (d as o1_2<Any?>).value = false
                // The flag in d is set false before the launch, and the launched task receives the
                // text captured in c.
                kotlinx.coroutines.a0_2.m(
                    androidx.lifecycle.r0_2.h(viewModel), null, null,
                    RecorderInputTask(viewModel, text, null), 3
                )
            }
            8 -> {
                val viewModel = b as SmartRecorderViewModel
                val holder = c as TaskHolder
                val uiState: v3_2<*> = d as o1_2<*>
                // Running is checked first, so a running state always stops. Otherwise a state
                // that is not ready hands ViewModelActions(viewModel, 4) to the task, and a ready
                // one starts directly.
                if ((uiState.value as SmartRecorderUiState).isRunning) {
                    viewModel.stop()
                } else if (!(uiState.value as SmartRecorderUiState).isReady) {
                    val actions = ViewModelActions(viewModel, 4)
                    holder.task.invoke(actions)
                } else {
                    viewModel.start()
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
                    val bluetoothManager: JL_BluetoothManager? = viewModel.bluetoothHelper().bluetoothManager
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
                    viewModel.bleScanner().stopScan()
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
                kotlinx.coroutines.a0_2.m(scope, null, null, StoredLanguageLoader(2, null), 3)
                onDone.invoke()
            }
            14 -> {
                val scope = b as kotlinx.coroutines.w_2
                val loading = c as o1_2<*>
                val context = d as Context
                // A true loading value skips the launch, so calls made while it holds true start
                // nothing. The coroutine receives the same loading holder.
                if (!(loading.value as Boolean)) {
                    kotlinx.coroutines.a0_2.m(scope, null, null, DataUpdateCoroutine(context, loading, null), 3)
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
            else -> {
                val anchor = b as a_2?
                val slots = c as b3
                val lookup = d as z0.j0_2
                // slots.c resolves the anchor, and slots.a receives its offset from slots.t. For
                // example, a resolved 12 with t at 5 passes 7. A null anchor skips this step.
                if (anchor != null) {
                    slots.a(slots.c(anchor) - slots.t)
                }
                // t is read after the possible call to slots.a, so it sees whatever that call left
                // in t.
                val t = slots.t
                var key: Int? = null
                val list = nd.a(slots, null, t, null)
                // key stays null when list has no first entry or that entry is null, and lookup.a
                // is then called with null.
                val first = e8.o_2.B(list) as h1.a_2?
                if (first != null) {
                    key = first.a
                }
                var list1 = lookup.a(key)
                // The replacement happens only when there is a key and lookup returned entries;
                // checkNotNull throws if that first entry is null.
                if (key != null && !list1.isEmpty()) {
                    // The first entry is replaced by one carrying the current key.
                    checkNotNull(e8.o_2.t(list1) as h1.a_2?)
                    val rest = e8.o_2.q(list1)
                    list1 = e8.o_2.E(zc.e(h1.a_2(null, key)), rest)
                }
                // list is passed first and list1 second to e8.o_2.E, and its result is what this
                // branch returns instead of d8.p_2.a.
                return e8.o_2.E(list, list1)
            }
        }
        return d8.p_2.a
    }
}
