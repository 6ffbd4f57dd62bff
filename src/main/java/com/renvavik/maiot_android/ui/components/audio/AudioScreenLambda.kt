/*
 * Implements a two-argument function object whose behaviour is picked by caseIndex: invoke runs
 * one of sixteen bodies, and each body reads the three captured values with casts fixed by that
 * case. Several constructors fill the same three fields in different argument orders, so the
 * constructor and index a caller picks must put each value where its case expects it. Simple cases
 * forward the captures, p1 and a d0_2.x value to screen functions. Other cases build column and
 * row layouts inline and cache click callbacks through composer.M() and composer.j0(). Case 13 is
 * handled by renderContent, and any index outside 0 to 14 falls to the saved-device row.
 */
package com.renvavik.maiot_android.ui.components.audio

import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.a0_2
import androidx.compose.foundation.layout.a2_2
import androidx.compose.foundation.layout.f2
import androidx.compose.foundation.layout.k2_2
import androidx.compose.material3.t9_2
import androidx.compose.material3.y6_2
import androidx.compose.material3.z5
import androidx.compose.runtime.d0_2
import androidx.compose.runtime.o1_2
import androidx.compose.ui.graphics.t_2
import androidx.compose.ui.graphics.z_2
import androidx.compose.ui.u_2

import com.google.android.gms.internal.mlkit_common.ke
import com.google.android.gms.internal.mlkit_vision_barcode.sc
import com.renvavik.maiot_android.BooleanStateAction as AppLambda
import com.renvavik.maiot_android.R
import com.renvavik.maiot_android.data.manager.SavedBluetoothDevice
import com.renvavik.maiot_android.ui.components.DispatchingAction as ComponentsLambda
import com.renvavik.maiot_android.ui.components.DispatchingAction
import com.renvavik.maiot_android.ui.components.TaskHolder as ConnectHandler
import com.renvavik.maiot_android.ui.components.inputs.InputsLambda
import com.renvavik.maiot_android.ui.screens.auth.FieldChangeHandler as AuthScreenLambda
import com.renvavik.maiot_android.ui.screens.device.DeviceScreenKt
import com.renvavik.maiot_android.ui.screens.device.DeviceScreenBlocks as DeviceScreenLambda
import com.renvavik.maiot_android.ui.screens.products.recorder.RecordingList
import com.renvavik.maiot_android.ui.screens.products.recorder.RecorderHeader
import com.renvavik.maiot_android.ui.screens.products.recorder.TitledSection
import com.renvavik.maiot_android.ui.screens.products.recorder.RecorderActions as RecorderScreenLambda
import com.renvavik.maiot_android.ui.screens.profile.BleActionRunner
import com.renvavik.maiot_android.ui.screens.profile.SdCardBrowseAction as ProfileClickLambda
import com.renvavik.maiot_android.ui.screens.profile.FileTransferCommandRunnable as ProfileLambda
import com.renvavik.maiot_android.ui.screens.profile.ProfileScreenKt
import com.renvavik.maiot_android.ui.viewmodel.device.AddDeviceViewModel
import com.renvavik.maiot_android.ui.viewmodel.device.MachineCodeViewModel
import com.renvavik.maiot_android.ui.viewmodel.products.ble.BleFileTransferViewModel as MgBleViewModel
import com.renvavik.maiot_android.ui.viewmodel.products.ble.BleUiState as MgspSppUiState
import com.renvavik.maiot_android.ui.viewmodel.products.ble.MgspSppViewModel
import com.renvavik.maiot_android.ui.viewmodel.products.ble.UiState2 as MgspUiState
import com.renvavik.maiot_android.ui.viewmodel.products.ble.MgspViewModel
import com.renvavik.maiot_android.ui.viewmodel.products.ble.UiState as ViewmodelUiState
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.BaseRecorderViewModel
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderUiState
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderViewModel

import devices.SavedDeviceRowKt

import java.io.File

import kotlinx.coroutines.w_2

import theme.PackedAppColors as AppColors
import theme.AppFontFamilies
import androidx.compose.runtime.P
import androidx.compose.runtime.S
import androidx.compose.runtime.M
import androidx.compose.runtime.T
import androidx.compose.runtime.l
import androidx.compose.runtime.c0
import androidx.compose.runtime.k
import androidx.compose.runtime.m0
import androidx.compose.runtime.q
import androidx.compose.runtime.Y
import androidx.compose.runtime.f
import androidx.compose.runtime.h
import androidx.compose.runtime.j0

/** Composable lambda shared by several screens; [caseIndex] selects which body runs. */
class AudioScreenLambda : Function2<Any?, Any?, Any?> {
    /**
     * Set once at construction and never changed, and invoke dispatches on it. Values 0 to 14 each
     * have their own branch. Any other value, including the 15 that the device-row constructor
     * sets, takes the else branch.
     */
    @JvmField
    val caseIndex: Int

    /**
     * Each case casts the three captures to the types it needs, so a mismatch between the stored
     * values and caseIndex is not caught at construction. It shows up only when invoke runs that
     * case, as a failed cast.
     */
    @JvmField
    val firstCapture: Any?

    @JvmField
    val secondCapture: Any?

    @JvmField
    val thirdCapture: Any?

    constructor(device: SavedBluetoothDevice?, onClick: Function0<*>?, modifier: u_2?, flags: Int) {
        // The fixed index 15 sends invoke to the else branch. That branch casts firstCapture to
        // SavedBluetoothDevice, secondCapture to Function0 and thirdCapture to u_2, which is
        // exactly the order stored here.
        caseIndex = 15
        firstCapture = device
        secondCapture = onClick
        thirdCapture = modifier
    }

    /**
     * The second and third arguments are swapped relative to the field names: the second argument
     * becomes thirdCapture and the third becomes secondCapture. For example, case 3 reads
     * thirdCapture as BaseRecorderViewModel and secondCapture as o1_2, so a caller of this
     * constructor passes the model second and the state holder third.
     */
    constructor(first: Any?, third: Any?, second: Any?, index: Int) {
        caseIndex = index
        firstCapture = first
        thirdCapture = third
        secondCapture = second
    }

    /**
     * Here the first argument goes to thirdCapture and the second to firstCapture. Two Int
     * parameters follow, and only the last one is stored as the index.
     */
    constructor(third: Any?, first: Any?, second: Any?, flags: Int, index: Int) {
        caseIndex = index
        thirdCapture = third
        firstCapture = first
        secondCapture = second
    }

    /**
     * Fits the cases that read a String from thirdCapture and a Function0 from secondCapture, such
     * as 4, 6 and 7. The text goes to thirdCapture, the callback to secondCapture and the
     * remaining value to firstCapture.
     */
    constructor(text: String?, callback: Function0<*>?, first: Any?, flags: Int, index: Int) {
        caseIndex = index
        thirdCapture = text
        secondCapture = callback
        firstCapture = first
    }

    /**
     * Puts the callback in secondCapture and the typed value in firstCapture. The parameter types
     * differ from those of the other five-argument constructors, so the overload Kotlin picks
     * depends on the static types at the call site.
     */
    constructor(callback: Function0<*>?, first: d8.c_2<*>?, third: Any?, flags: Int, index: Int) {
        caseIndex = index
        secondCapture = callback
        firstCapture = first
        thirdCapture = third
    }

    /**
     * The fixed index 14 makes invoke read firstCapture as w_2, secondCapture as the confirm
     * callback and thirdCapture as the o1_2 holder, which is the same order stored here.
     */
    constructor(scope: w_2?, onClick: Function0<*>?, state: o1_2<*>?) {
        caseIndex = 14
        firstCapture = scope
        secondCapture = onClick
        thirdCapture = state
    }

    /**
     * Cases that lay out nodes themselves cast p1 to androidx.compose.runtime.u_2 and p2 to Int.
     * Cases that forward to another function cast p1 to androidx.compose.runtime.n_2 and ignore
     * p2. Every branch returns Unit.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // These four values are read once before dispatch and shared by every inline-layout case.
        // The cases that only forward to a screen function ignore them.
        val horizontalAlignment = androidx.compose.ui.d_2.m
        val verticalAlignment = androidx.compose.ui.d_2.k
        val baseModifier = androidx.compose.ui.r_2.a
        // Compared by reference with the result of composer.M() to decide whether a click callback
        // must be built. A slot result identical to this value always leads to a new callback
        // being built and passed to j0.
        val emptyValue = androidx.compose.runtime.m_2.a
        return when (caseIndex) {
            0 -> {
                val audioItem = firstCapture as MachineCodeAudioPlayer
                val path = thirdCapture as String
                val onIconClick = secondCapture as Function0<*>
                val changed = p2 as Int
                val composer = p1 as androidx.compose.runtime.u_2
                // Both arguments come from the low two bits of changed. For changed = 2 the second
                // argument is false, while for 0, 1 or 3 it is true, and changed = 1 or 3 also
                // passes 1 as the first argument. When P returns false, the else branch only calls
                // composer.S() and no node is emitted.
                if (composer.P(changed and 1, (changed and 3) != 2)) {
                    // Column holding the header row and the tracker below it
                    val columnModifier = k2_2.c(baseModifier, 1.0f)
                    // Every node in this file follows one fixed sequence. First the policy, key
                    // hash, l() and a_2.c results are computed. Then c0() runs, followed by
                    // k(createNode) when composer.S is true or m0() otherwise. The d0_2.u calls
                    // and the key-hash write come last. Keep that order when adding a node.
                    val columnPolicy = a0_2.a(androidx.compose.foundation.layout.k_2.c, horizontalAlignment, composer, 0)
                    val columnKeyHash = composer.T.hashCode()
                    val columnLocals = composer.l()
                    val materializedColumn = androidx.compose.ui.a_2.c(composer, columnModifier)
                    val createNode = androidx.compose.ui.node.m_2.b
                    composer.c0()
                    if (composer.S) {
                        composer.k(createNode)
                    } else {
                        composer.m0()
                    }
                    val setMeasurePolicy = androidx.compose.ui.node.m_2.f
                    d0_2.u(composer, columnPolicy, setMeasurePolicy)
                    val setLocals = androidx.compose.ui.node.m_2.e
                    d0_2.u(composer, columnLocals, setLocals)
                    val setKeyHash = androidx.compose.ui.node.m_2.g
                    // The key hash is written when composer.S is true or when M() returns
                    // something other than the hash computed above. Otherwise the write is
                    // skipped.
                    if (composer.S || composer.M() != columnKeyHash) {
                        a0.n_2.u(columnKeyHash, composer, columnKeyHash, setKeyHash)
                    }
                    val setModifier = androidx.compose.ui.node.m_2.d
                    d0_2.u(composer, materializedColumn, setModifier)

                    // Header row: file name and icon button
                    val rowModifier = androidx.compose.foundation.layout.c_2.p(k2_2.c(baseModifier, 1.0f), 16f, 10f)
                    // The header row is started before the column is closed, so it becomes the
                    // column's first child. The 48 passed to f2.a is the same value every row in
                    // this file passes.
                    val rowPolicy = f2.a(androidx.compose.foundation.layout.k_2.a, verticalAlignment, composer, 48)
                    val rowKeyHash = composer.T.hashCode()
                    val rowLocals = composer.l()
                    val materializedRow = androidx.compose.ui.a_2.c(composer, rowModifier)
                    composer.c0()
                    if (composer.S) {
                        composer.k(createNode)
                    } else {
                        composer.m0()
                    }
                    d0_2.u(composer, rowPolicy, setMeasurePolicy)
                    d0_2.u(composer, rowLocals, setLocals)
                    if (composer.S || composer.M() != rowKeyHash) {
                        a0.n_2.u(rowKeyHash, composer, rowKeyHash, setKeyHash)
                    }
                    d0_2.u(composer, materializedRow, setModifier)
                    // File.getName keeps only the part after the last separator, so
                    // "/data/rec/a.wav" is shown as "a.wav". A path with no separator is shown
                    // whole.
                    val name = File(path).name
                    val nameSize = ke.b(13)
                    val nameColor = AppColors.textPrimary
                    if (!(1.0f > 0.0)) {
                        val message = a0.n_2.k("invalid weight ", 1.0f, "; must be greater than zero")
                        throw IllegalArgumentException(message.toString())
                    }
                    // LayoutWeightElement with weight 1.0 and fill true makes the name share out
                    // the row width left after the unweighted icon. As a result, a long name is
                    // limited to that remaining width.
                    t9_2.b(
                        name, LayoutWeightElement(if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else 1.0f, true),
                        nameColor, nameSize, null, null, null, 0L, null, null, 0L, 2, false, 1, 0, null, null,
                        composer, 3456, 3120, 120816
                    )
                    val iconFont = AppFontFamilies.iconFont
                    val iconSize = ke.b(20)
                    val iconColor = AppColors.iconTint
                    // The icon's modifier chain is built inside out: h_2.b on baseModifier first,
                    // then the click modifier from q_2.j, then c_2.o with 4f outermost. Modifier
                    // order is significant in Compose, so keep this nesting when editing.
                    val clipped = androidx.compose.ui.draw.h_2.b(baseModifier, v0.e_2.a)
                    // The click wrapper is rebuilt only when composer.f reports a change for
                    // onIconClick or the slot still holds emptyValue. The new ComponentsLambda is
                    // passed to j0 and reused on later passes while onIconClick stays the same.
                    val callbackChanged = composer.f(onIconClick)
                    var onClick = composer.M()
                    if (callbackChanged || onClick === emptyValue) {
                        onClick = ComponentsLambda(9, onIconClick)
                        composer.j0(onClick)
                    }
                    t9_2.b(
                        "\ue668",
                        androidx.compose.foundation.layout.c_2.o(
                            androidx.compose.foundation.q_2.j(7, clipped, null, onClick as Function0<Unit>, false), 4f
                        ),
                        iconColor, iconSize, null, null, iconFont, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        composer, 1576326, 0, 130992
                    )
                    // The first q(true) pairs with the row's c0() and the second with the
                    // column's. That puts the tracker after the row and still inside the column.
                    composer.q(true)
                    // The tracker receives the DispatchingAction cast from firstCapture, so the
                    // constructor used for case 0 must have stored it there.
                    DisclosureTrackerKt.DisclosureTracker(audioItem, null, true, composer, 384)
                    composer.q(true)
                } else {
                    // Reached when the P check fails. No node is created and the captured values
                    // are only cast, never used.
                    composer.S()
                }
                Unit
            }
            // Like the other forwarding cases, this one reads p1 as n_2 and passes d0_2.x(1) last.
            // The captures are read out of order: secondCapture is the first callback and
            // firstCapture the second.
            1 -> {
                val onBack = secondCapture as Function0<*>
                val onResult = firstCapture as Function1<*, *>
                val model = thirdCapture as MachineCodeViewModel
                DeviceScreenKt.MachineCodeScreen(
                    onBack,
                    onResult,
                    model,
                    p1 as androidx.compose.runtime.n_2,
                    d0_2.x(1)
                )
                Unit
            }
            // Same shape as case 1, with firstCapture now a Function0 and thirdCapture an
            // AddDeviceViewModel.
            2 -> {
                val onBack = secondCapture as Function0<*>
                val onDone = firstCapture as Function0<*>
                val model = thirdCapture as AddDeviceViewModel
                DeviceScreenKt.AddDeviceScreen(
                    onBack,
                    onDone,
                    model,
                    p1 as androidx.compose.runtime.n_2,
                    d0_2.x(1)
                )
                Unit
            }
            // Breadcrumb header row. The state supplies the path segments and the item count, the
            // model backs the back arrow, and actionState backs the right-hand icon.
            3 -> {
                val state = firstCapture as RecorderUiState
                val model = thirdCapture as BaseRecorderViewModel
                val actionState = secondCapture as o1_2<*>
                val changed = p2 as Int
                val composer = p1 as androidx.compose.runtime.u_2
                if (composer.P(changed and 1, (changed and 3) != 2)) {
                    val rowModifier = androidx.compose.foundation.layout.c_2.p(k2_2.c(baseModifier, 1.0f), 16f, 10f)
                    val rowPolicy = f2.a(androidx.compose.foundation.layout.k_2.a, verticalAlignment, composer, 48)
                    val rowKeyHash = composer.T.hashCode()
                    val rowLocals = composer.l()
                    val materializedRow = androidx.compose.ui.a_2.c(composer, rowModifier)
                    val createNode = androidx.compose.ui.node.m_2.b
                    composer.c0()
                    if (composer.S) {
                        composer.k(createNode)
                    } else {
                        composer.m0()
                    }
                    d0_2.u(composer, rowPolicy, androidx.compose.ui.node.m_2.f)
                    d0_2.u(composer, rowLocals, androidx.compose.ui.node.m_2.e)
                    val setKeyHash = androidx.compose.ui.node.m_2.g
                    if (composer.S || composer.M() != rowKeyHash) {
                        a0.n_2.u(rowKeyHash, composer, rowKeyHash, setKeyHash)
                    }
                    d0_2.u(composer, materializedRow, androidx.compose.ui.node.m_2.d)
                    // segments and breadcrumb hold the same list, and both tests use size > 1. For
                    // ["root", "a"] the arrow and the action icon both appear and the text reads
                    // "root / a". For ["root"] only the text appears.
                    val segments = state.localCurrentPath
                    val breadcrumb = state.localCurrentPath
                    if (segments.size > 1) {
                        // Each branch opens a group with its own key and closes it with q(false),
                        // so a Y/q pair is emitted even when nothing is drawn. Keep that pairing
                        // if either branch body changes.
                        composer.Y(1484885116)
                        val arrowSize = ke.b(18)
                        val arrowColor = AppColors.accent
                        val arrowWeight = androidx.compose.ui.text.font.u_2.h
                        // The back-arrow callback is rebuilt whenever composer.h(model) reports a
                        // change or the slot holds emptyValue, so a new model always gets a new
                        // RecorderScreenLambda.
                        val modelChanged = composer.h(model)
                        var onBackClick = composer.M()
                        if (modelChanged || onBackClick === emptyValue) {
                            onBackClick = RecorderScreenLambda(model, 0)
                            composer.j0(onBackClick)
                        }
                        t9_2.b(
                            "\u2190",
                            androidx.compose.foundation.layout.c_2.s(
                                androidx.compose.foundation.q_2.j(7, baseModifier, null, onBackClick as Function0<Unit>, false),
                                0.0f, 0.0f, 8f, 0.0f, 11
                            ),
                            arrowColor, arrowSize, null, arrowWeight, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                            null, composer, 199686, 0, 131024
                        )
                        composer.q(false)
                    } else {
                        composer.Y(1485145268)
                        composer.q(false)
                    }
                    // The segments are joined with " / ", so three segments give "root / a / b"
                    // and a single segment is shown alone with no separator.
                    val pathText = breadcrumb.joinToString(" / ")
                    val pathSize = ke.b(13)
                    val pathColor = AppColors.textSecondary
                    if (!(1.0f > 0.0)) {
                        val message = a0.n_2.k("invalid weight ", 1.0f, "; must be greater than zero")
                        throw IllegalArgumentException(message.toString())
                    }
                    t9_2.b(
                        pathText, LayoutWeightElement(if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else 1.0f, true),
                        pathColor, pathSize, null, null, null, 0L, null, null, 0L, 2, false, 1, 0, null, null,
                        composer, 3072, 3120, 120816
                    )
                    if (breadcrumb.size > 1) {
                        composer.Y(1485545478)
                        androidx.compose.foundation.layout.c_2.e(composer, k2_2.n(baseModifier, 8f))
                        val iconFont = AppFontFamilies.iconFont
                        val iconSize = ke.b(18)
                        val iconColor = z_2.d(4293212469L)
                        // There is no change check here. The AppLambda is built from the
                        // actionState of the pass in which the slot holds emptyValue and is reused
                        // afterwards, so handing this case a different holder does not replace the
                        // callback.
                        var onActionClick = composer.M()
                        if (onActionClick === emptyValue) {
                            onActionClick = AppLambda(actionState, 17)
                            composer.j0(onActionClick)
                        }
                        t9_2.b(
                            "\ue615",
                            androidx.compose.foundation.layout.c_2.s(
                                androidx.compose.foundation.q_2.j(7, baseModifier, null, onActionClick as Function0<Unit>, false),
                                0.0f, 0.0f, 4f, 0.0f, 11
                            ),
                            iconColor, iconSize, null, null, iconFont, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                            composer, 3462, 0, 130992
                        )
                        composer.q(false)
                    } else {
                        composer.Y(1485989460)
                        composer.q(false)
                    }
                    // The count is items.size followed by a fixed suffix character, so three items
                    // give "3" plus the suffix. It is shown whatever the segment count.
                    val countText = "${state.localBrowseItems.size}\u9879"
                    val countSize = ke.b(12)
                    t9_2.b(
                        countText, null, AppColors.textTertiary, countSize, null, null, null, 0L, null, null, 0L, 0,
                        false, 0, 0, null, null, composer, 3072, 0, 131058
                    )
                    // Closes the row opened at the start of this case. This case has no outer
                    // column, so only one q(true) is needed.
                    composer.q(true)
                } else {
                    composer.S()
                }
                Unit
            }
            // firstCapture is cast to f1.q_2 and passed as the third argument. The last argument
            // is d0_2.x(385) instead of the d0_2.x(1) most forwarding cases use.
            4 -> {
                val title = thirdCapture as String
                val onClick = secondCapture as Function0<*>
                val content = firstCapture as f1.q_2
                TitledSection(
                    title,
                    onClick,
                    content,
                    p1 as androidx.compose.runtime.n_2,
                    d0_2.x(385)
                )
                Unit
            }
            // Reads thirdCapture as RecorderUiState, whereas case 3 reads its state from
            // firstCapture, so each case needs its own constructor order.
            5 -> {
                val state = thirdCapture as RecorderUiState
                val audioItem = firstCapture as DispatchingAction
                val model = secondCapture as BaseRecorderViewModel
                RecordingList(
                    state,
                    audioItem,
                    model,
                    p1 as androidx.compose.runtime.n_2,
                    d0_2.x(65)
                )
                Unit
            }
            // The model here is cast to the concrete RecorderViewModel, not to
            // BaseRecorderViewModel as in cases 3 and 5.
            6 -> {
                val text = thirdCapture as String
                val onClick = secondCapture as Function0<*>
                val model = firstCapture as RecorderViewModel
                RecorderHeader(
                    text,
                    onClick,
                    model,
                    p1 as androidx.compose.runtime.n_2,
                    d0_2.x(1)
                )
                Unit
            }
            // Both callbacks are Function0, and secondCapture is passed before firstCapture.
            // Swapping them at construction therefore swaps the dialog's two actions.
            7 -> {
                val text = thirdCapture as String
                val onConfirm = secondCapture as Function0<*>
                val onDismiss = firstCapture as Function0<*>
                ProfileScreenKt.ConfirmDialog(
                    text,
                    onConfirm,
                    onDismiss,
                    p1 as androidx.compose.runtime.n_2,
                    d0_2.x(1)
                )
                Unit
            }
            // Two strings are read, title from thirdCapture and message from firstCapture. Both
            // casts are to non-null String, so a null capture fails here.
            8 -> {
                val title = thirdCapture as String
                val message = firstCapture as String
                val onDismiss = secondCapture as Function0<*>
                ProfileScreenKt.DetailDialog(
                    title,
                    message,
                    onDismiss,
                    p1 as androidx.compose.runtime.n_2,
                    d0_2.x(1)
                )
                Unit
            }
            // Connection card for MgBleViewModel: a padded column holding one row. The row has a
            // status dot, status text, an optional rate, a weighted spacer and a connect or
            // disconnect button chosen by status.
            9 -> {
                val model = firstCapture as MgBleViewModel
                val connectionState = thirdCapture as o1_2<*>
                val connectHandler = secondCapture as ConnectHandler
                val changed = p2 as Int
                val composer = p1 as androidx.compose.runtime.u_2
                if (composer.P(changed and 1, (changed and 3) != 2)) {
                    val spacing = 12f
                    // The same 12f value is used for the column's c_2.o modifier and for both
                    // horizontal sides of each button's content padding.
                    val columnModifier = androidx.compose.foundation.layout.c_2.o(baseModifier, spacing)
                    val columnPolicy = a0_2.a(androidx.compose.foundation.layout.k_2.c, horizontalAlignment, composer, 0)
                    val columnKeyHash = composer.T.hashCode()
                    val columnLocals = composer.l()
                    val materializedColumn = androidx.compose.ui.a_2.c(composer, columnModifier)
                    val createNode = androidx.compose.ui.node.m_2.b
                    composer.c0()
                    if (composer.S) {
                        composer.k(createNode)
                    } else {
                        composer.m0()
                    }
                    val setMeasurePolicy = androidx.compose.ui.node.m_2.f
                    d0_2.u(composer, columnPolicy, setMeasurePolicy)
                    val setLocals = androidx.compose.ui.node.m_2.e
                    d0_2.u(composer, columnLocals, setLocals)
                    val setKeyHash = androidx.compose.ui.node.m_2.g
                    if (composer.S || composer.M() != columnKeyHash) {
                        a0.n_2.u(columnKeyHash, composer, columnKeyHash, setKeyHash)
                    }
                    val setModifier = androidx.compose.ui.node.m_2.d
                    d0_2.u(composer, materializedColumn, setModifier)
                    val rowModifier = k2_2.c(baseModifier, 1.0f)
                    val rowPolicy = f2.a(androidx.compose.foundation.layout.k_2.a, verticalAlignment, composer, 48)
                    val rowKeyHash = composer.T.hashCode()
                    val rowLocals = composer.l()
                    val materializedRow = androidx.compose.ui.a_2.c(composer, rowModifier)
                    composer.c0()
                    if (composer.S) {
                        composer.k(createNode)
                    } else {
                        composer.m0()
                    }
                    d0_2.u(composer, rowPolicy, setMeasurePolicy)
                    d0_2.u(composer, rowLocals, setLocals)
                    if (composer.S || composer.M() != rowKeyHash) {
                        a0.n_2.u(rowKeyHash, composer, rowKeyHash, setKeyHash)
                    }
                    d0_2.u(composer, materializedRow, setModifier)
                    // Status 1 = connecting, 2 = connected
                    val colorStatus = (connectionState.value as ViewmodelUiState).connectionState
                    // Every status code other than 1 or 2, including 0, draws t_2.d.
                    val indicatorColor = if (colorStatus != 1) {
                        if (colorStatus != 2) t_2.d else z_2.d(4281236786L)
                    } else {
                        z_2.d(4294551589L)
                    }
                    val textStatus = (connectionState.value as ViewmodelUiState).connectionState
                    // Status 2 splits on ready, so status 2 with ready false and status 2 with
                    // ready true show different texts. Status 1 and all other codes each have a
                    // single text.
                    val statusText = if (textStatus != 1) {
                        if (textStatus != 2) {
                            "\u672a\u8fde\u63a5"
                        } else if ((connectionState.value as ViewmodelUiState).isMgServiceReady) {
                            "\u5df2\u8fde\u63a5 (MG\u534f\u8bae\u5c31\u7eea)"
                        } else {
                            "\u5df2\u8fde\u63a5 (\u53d1\u73b0\u670d\u52a1\u4e2d...)"
                        }
                    } else {
                        "\u6b63\u5728\u8fde\u63a5..."
                    }
                    // The dot's modifier chain takes the indicatorColor computed above, so the dot
                    // and the status text always follow the same status value.
                    androidx.compose.foundation.layout.p_2.a(
                        androidx.compose.foundation.q_2.e(k2_2.j(baseModifier, 10f), indicatorColor, v0.e_2.a),
                        composer, 0
                    )
                    val gap = 8f
                    androidx.compose.foundation.layout.c_2.e(composer, k2_2.n(baseModifier, gap))
                    t9_2.b(
                        statusText, null, 0L, ke.b(14), null, androidx.compose.ui.text.font.u_2.f, null, 0L, null,
                        null, 0L, 0, false, 0, 0, null, null, composer, 199680, 0, 131030
                    )
                    // The rate is added only while status is 2, after its own 8f spacer. rate is
                    // concatenated as-is after a fixed prefix, so a rate of 115200 makes the text
                    // end in "115200".
                    if ((connectionState.value as ViewmodelUiState).connectionState == 2) {
                        composer.Y(773353776)
                        androidx.compose.foundation.layout.c_2.e(composer, k2_2.n(baseModifier, gap))
                        val rateText = "\u901f\u7387: " + (connectionState.value as ViewmodelUiState).opusRate
                        val rateSize = ke.b(12)
                        t9_2.b(
                            rateText, null, AppColors.accent, rateSize, null, null, null, 0L, null, null, 0L, 0,
                            false, 0, 0, null, null, composer, 3456, 0, 131058
                        )
                        composer.q(false)
                    } else {
                        composer.Y(773531561)
                        composer.q(false)
                    }
                    if (!(1.0f > 0.0)) {
                        val message = a0.n_2.k("invalid weight ", 1.0f, "; must be greater than zero")
                        throw IllegalArgumentException(message.toString())
                    }
                    // A weight-1.0 spacer takes the width left in the row, which pushes the button
                    // that follows to the row's end.
                    androidx.compose.foundation.layout.c_2.e(
                        composer,
                        LayoutWeightElement(if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else 1.0f, true)
                    )
                    // Status 2 shows the disconnect button wired to ProfileLambda(model, 1). Every
                    // other status shows the connect button, whose colour is t_2.d while
                    // connecting is true and AppColors.accent otherwise.
                    if ((connectionState.value as ViewmodelUiState).connectionState == 2) {
                        composer.Y(773756404)
                        val buttonColors = androidx.compose.material3.c0_2.a(t_2.g, 0L, 0L, composer, 14)
                        val buttonModifier = k2_2.d(baseModifier, 32f)
                        val contentPadding = a2_2(spacing, 0f, spacing, 0f)
                        val modelChanged = composer.h(model)
                        var onClick = composer.M()
                        if (modelChanged || onClick === emptyValue) {
                            onClick = ProfileLambda(model, 1)
                            composer.j0(onClick)
                        }
                        y6_2.b(
                            onClick as Function0<Unit>, buttonModifier, false, null, buttonColors, null, null,
                            contentPadding, null, ProfileScreenKt.bleDisconnectContent, composer, 817889328, 364
                        )
                        composer.q(false)
                    } else {
                        composer.Y(774255752)
                        val buttonColors = androidx.compose.material3.c0_2.a(
                            if ((connectionState.value as ViewmodelUiState).isScanning) t_2.d else AppColors.accent,
                            0L, 0L, composer, 14
                        )
                        val buttonModifier = k2_2.d(baseModifier, 32f)
                        val contentPadding = a2_2(spacing, 0f, spacing, 0f)
                        // Kotlin's Boolean or does not short-circuit, so all three checks run on
                        // every pass. The callback is rebuilt if connectionState, model or
                        // connectHandler changed, or if the slot holds emptyValue.
                        val inputsChanged = composer.f(connectionState) or composer.h(model) or composer.f(connectHandler)
                        var onClick = composer.M()
                        if (inputsChanged || onClick === emptyValue) {
                            onClick = androidx.compose.runtime.o_2(model, connectHandler, connectionState, 10)
                            composer.j0(onClick)
                        }
                        // The connect button's content comes from f1.r_2.e with a
                        // DeviceScreenLambda over connectionState. The disconnect button instead
                        // uses the fixed ProfileScreenKt.bleDisconnectContent.
                        y6_2.b(
                            onClick as Function0<Unit>, buttonModifier, false, null, buttonColors, null, null,
                            contentPadding, null,
                            f1.r_2.e(885295332, DeviceScreenLambda(connectionState, 3), composer),
                            composer, 817889328, 364
                        )
                        composer.q(false)
                    }
                    // These two q(true) calls close the row and then the column opened at the top
                    // of this case.
                    composer.q(true)
                    composer.q(true)
                } else {
                    composer.S()
                }
                Unit
            }
            // Same card as case 9 for MgspSppViewModel and MgspSppUiState, but with different
            // status codes. Here the disconnect branch keys on 1, whereas case 9 keys it on 2. The
            // code that shares case 9's status-1 colour is 3. There is no rate text.
            10 -> {
                val model = firstCapture as MgspSppViewModel
                val connectionState = thirdCapture as o1_2<*>
                val connectHandler = secondCapture as ConnectHandler
                val changed = p2 as Int
                val composer = p1 as androidx.compose.runtime.u_2
                if (composer.P(changed and 1, (changed and 3) != 2)) {
                    val spacing = 12f
                    val columnModifier = androidx.compose.foundation.layout.c_2.o(baseModifier, spacing)
                    val columnPolicy = a0_2.a(androidx.compose.foundation.layout.k_2.c, horizontalAlignment, composer, 0)
                    val columnKeyHash = composer.T.hashCode()
                    val columnLocals = composer.l()
                    val materializedColumn = androidx.compose.ui.a_2.c(composer, columnModifier)
                    val createNode = androidx.compose.ui.node.m_2.b
                    composer.c0()
                    if (composer.S) {
                        composer.k(createNode)
                    } else {
                        composer.m0()
                    }
                    val setMeasurePolicy = androidx.compose.ui.node.m_2.f
                    d0_2.u(composer, columnPolicy, setMeasurePolicy)
                    val setLocals = androidx.compose.ui.node.m_2.e
                    d0_2.u(composer, columnLocals, setLocals)
                    val setKeyHash = androidx.compose.ui.node.m_2.g
                    if (composer.S || composer.M() != columnKeyHash) {
                        a0.n_2.u(columnKeyHash, composer, columnKeyHash, setKeyHash)
                    }
                    val setModifier = androidx.compose.ui.node.m_2.d
                    d0_2.u(composer, materializedColumn, setModifier)
                    val rowModifier = k2_2.c(baseModifier, 1.0f)
                    val rowPolicy = f2.a(androidx.compose.foundation.layout.k_2.a, verticalAlignment, composer, 48)
                    val rowKeyHash = composer.T.hashCode()
                    val rowLocals = composer.l()
                    val materializedRow = androidx.compose.ui.a_2.c(composer, rowModifier)
                    composer.c0()
                    if (composer.S) {
                        composer.k(createNode)
                    } else {
                        composer.m0()
                    }
                    d0_2.u(composer, rowPolicy, setMeasurePolicy)
                    d0_2.u(composer, rowLocals, setLocals)
                    if (composer.S || composer.M() != rowKeyHash) {
                        a0.n_2.u(rowKeyHash, composer, rowKeyHash, setKeyHash)
                    }
                    d0_2.u(composer, materializedRow, setModifier)
                    // Status 1 = connected, 3 = connecting
                    val colorStatus = (connectionState.value as MgspSppUiState).connectionState
                    val indicatorColor = if (colorStatus != 1) {
                        if (colorStatus != 3) t_2.d else z_2.d(4294551589L)
                    } else {
                        z_2.d(4281236786L)
                    }
                    val textStatus = (connectionState.value as MgspSppUiState).connectionState
                    // Status 1 splits on ready into two texts, while 3 and every other code each
                    // get one text. Copying a branch from case 9 therefore means remapping the
                    // codes.
                    val statusText = if (textStatus != 1) {
                        if (textStatus != 3) "\u672a\u8fde\u63a5" else "\u6b63\u5728\u8fde\u63a5..."
                    } else if ((connectionState.value as MgspSppUiState).isServiceReady) {
                        "\u5df2\u8fde\u63a5 (\u5c31\u7eea)"
                    } else {
                        "\u5df2\u8fde\u63a5 (\u63e1\u624b\u4e2d...)"
                    }
                    androidx.compose.foundation.layout.p_2.a(
                        androidx.compose.foundation.q_2.e(k2_2.j(baseModifier, 10f), indicatorColor, v0.e_2.a),
                        composer, 0
                    )
                    androidx.compose.foundation.layout.c_2.e(composer, k2_2.n(baseModifier, 8f))
                    t9_2.b(
                        statusText, null, 0L, ke.b(14), null, androidx.compose.ui.text.font.u_2.f, null, 0L, null,
                        null, 0L, 0, false, 0, 0, null, null, composer, 199680, 0, 131030
                    )
                    if (!(1.0f > 0.0)) {
                        val message = a0.n_2.k("invalid weight ", 1.0f, "; must be greater than zero")
                        throw IllegalArgumentException(message.toString())
                    }
                    androidx.compose.foundation.layout.c_2.e(
                        composer,
                        LayoutWeightElement(if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else 1.0f, true)
                    )
                    // Only status 1 gets the disconnect button, wired to ProfileClickLambda(model,
                    // 2) and showing sppDisconnectContent.
                    if ((connectionState.value as MgspSppUiState).connectionState == 1) {
                        composer.Y(-678019149)
                        val buttonColors = androidx.compose.material3.c0_2.a(t_2.g, 0L, 0L, composer, 14)
                        val buttonModifier = k2_2.d(baseModifier, 32f)
                        val contentPadding = a2_2(spacing, 0f, spacing, 0f)
                        val modelChanged = composer.h(model)
                        var onClick = composer.M()
                        if (modelChanged || onClick === emptyValue) {
                            onClick = ProfileClickLambda(model, 2)
                            composer.j0(onClick)
                        }
                        y6_2.b(
                            onClick as Function0<Unit>, buttonModifier, false, null, buttonColors, null, null,
                            contentPadding, null, ProfileScreenKt.sppDisconnectContent, composer, 817889328, 364
                        )
                        composer.q(false)
                    } else {
                        composer.Y(-677519801)
                        val buttonColors = androidx.compose.material3.c0_2.a(
                            if ((connectionState.value as MgspSppUiState).isScanning) t_2.d else AppColors.accent,
                            0L, 0L, composer, 14
                        )
                        val buttonModifier = k2_2.d(baseModifier, 32f)
                        val contentPadding = a2_2(spacing, 0f, spacing, 0f)
                        // All three checks run because or does not short-circuit. The callback is
                        // built as o_2 with index 11 and the content as DeviceScreenLambda with
                        // index 6, in place of case 9's 10 and 3.
                        val inputsChanged = composer.f(connectionState) or composer.h(model) or composer.f(connectHandler)
                        var onClick = composer.M()
                        if (inputsChanged || onClick === emptyValue) {
                            onClick = androidx.compose.runtime.o_2(model, connectHandler, connectionState, 11)
                            composer.j0(onClick)
                        }
                        y6_2.b(
                            onClick as Function0<Unit>, buttonModifier, false, null, buttonColors, null, null,
                            contentPadding, null,
                            f1.r_2.e(963524526, DeviceScreenLambda(connectionState, 6), composer),
                            composer, 817889328, 364
                        )
                        composer.q(false)
                    }
                    composer.q(true)
                    composer.q(true)
                } else {
                    composer.S()
                }
                Unit
            }
            // The same card again for MgspViewModel and MgspUiState, using case 10's codes: 1
            // shows the disconnect button, and 3 shows the second colour and text.
            11 -> {
                val model = firstCapture as MgspViewModel
                val connectionState = thirdCapture as o1_2<*>
                val connectHandler = secondCapture as ConnectHandler
                val changed = p2 as Int
                val composer = p1 as androidx.compose.runtime.u_2
                if (composer.P(changed and 1, (changed and 3) != 2)) {
                    val spacing = 12f
                    val columnModifier = androidx.compose.foundation.layout.c_2.o(baseModifier, spacing)
                    val columnPolicy = a0_2.a(androidx.compose.foundation.layout.k_2.c, horizontalAlignment, composer, 0)
                    val columnKeyHash = composer.T.hashCode()
                    val columnLocals = composer.l()
                    val materializedColumn = androidx.compose.ui.a_2.c(composer, columnModifier)
                    val createNode = androidx.compose.ui.node.m_2.b
                    composer.c0()
                    if (composer.S) {
                        composer.k(createNode)
                    } else {
                        composer.m0()
                    }
                    val setMeasurePolicy = androidx.compose.ui.node.m_2.f
                    d0_2.u(composer, columnPolicy, setMeasurePolicy)
                    val setLocals = androidx.compose.ui.node.m_2.e
                    d0_2.u(composer, columnLocals, setLocals)
                    val setKeyHash = androidx.compose.ui.node.m_2.g
                    if (composer.S || composer.M() != columnKeyHash) {
                        a0.n_2.u(columnKeyHash, composer, columnKeyHash, setKeyHash)
                    }
                    val setModifier = androidx.compose.ui.node.m_2.d
                    d0_2.u(composer, materializedColumn, setModifier)
                    val rowModifier = k2_2.c(baseModifier, 1.0f)
                    val rowPolicy = f2.a(androidx.compose.foundation.layout.k_2.a, verticalAlignment, composer, 48)
                    val rowKeyHash = composer.T.hashCode()
                    val rowLocals = composer.l()
                    val materializedRow = androidx.compose.ui.a_2.c(composer, rowModifier)
                    composer.c0()
                    if (composer.S) {
                        composer.k(createNode)
                    } else {
                        composer.m0()
                    }
                    d0_2.u(composer, rowPolicy, setMeasurePolicy)
                    d0_2.u(composer, rowLocals, setLocals)
                    if (composer.S || composer.M() != rowKeyHash) {
                        a0.n_2.u(rowKeyHash, composer, rowKeyHash, setKeyHash)
                    }
                    d0_2.u(composer, materializedRow, setModifier)
                    // Status 1 = connected, 3 = connecting
                    val colorStatus = (connectionState.value as MgspUiState).connectionState
                    val indicatorColor = if (colorStatus != 1) {
                        if (colorStatus != 3) t_2.d else z_2.d(4294551589L)
                    } else {
                        z_2.d(4281236786L)
                    }
                    val textStatus = (connectionState.value as MgspUiState).connectionState
                    val statusText = if (textStatus != 1) {
                        if (textStatus != 3) "\u672a\u8fde\u63a5" else "\u6b63\u5728\u8fde\u63a5..."
                    } else if ((connectionState.value as MgspUiState).isServiceReady) {
                        "\u5df2\u8fde\u63a5 (\u5c31\u7eea)"
                    } else {
                        "\u5df2\u8fde\u63a5 (\u63e1\u624b\u4e2d...)"
                    }
                    androidx.compose.foundation.layout.p_2.a(
                        androidx.compose.foundation.q_2.e(k2_2.j(baseModifier, 10f), indicatorColor, v0.e_2.a),
                        composer, 0
                    )
                    androidx.compose.foundation.layout.c_2.e(composer, k2_2.n(baseModifier, 8f))
                    t9_2.b(
                        statusText, null, 0L, ke.b(14), null, androidx.compose.ui.text.font.u_2.f, null, 0L, null,
                        null, 0L, 0, false, 0, 0, null, null, composer, 199680, 0, 131030
                    )
                    if (!(1.0f > 0.0)) {
                        val message = a0.n_2.k("invalid weight ", 1.0f, "; must be greater than zero")
                        throw IllegalArgumentException(message.toString())
                    }
                    androidx.compose.foundation.layout.c_2.e(
                        composer,
                        LayoutWeightElement(if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else 1.0f, true)
                    )
                    // Disconnect here goes through BleActionRunner(model, 5) with
                    // mgspDisconnectContent. The connect branch uses o_2 index 12 and
                    // DeviceScreenLambda index 8.
                    if ((connectionState.value as MgspUiState).connectionState == 1) {
                        composer.Y(217428644)
                        val buttonColors = androidx.compose.material3.c0_2.a(t_2.g, 0L, 0L, composer, 14)
                        val buttonModifier = k2_2.d(baseModifier, 32f)
                        val contentPadding = a2_2(spacing, 0f, spacing, 0f)
                        val modelChanged = composer.h(model)
                        var onClick = composer.M()
                        if (modelChanged || onClick === emptyValue) {
                            onClick = BleActionRunner(model, 5)
                            composer.j0(onClick)
                        }
                        y6_2.b(
                            onClick as Function0<Unit>, buttonModifier, false, null, buttonColors, null, null,
                            contentPadding, null, ProfileScreenKt.mgspDisconnectContent, composer, 817889328, 364
                        )
                        composer.q(false)
                    } else {
                        composer.Y(217927992)
                        val buttonColors = androidx.compose.material3.c0_2.a(
                            if ((connectionState.value as MgspUiState).isScanning) t_2.d else AppColors.accent,
                            0L, 0L, composer, 14
                        )
                        val buttonModifier = k2_2.d(baseModifier, 32f)
                        val contentPadding = a2_2(spacing, 0f, spacing, 0f)
                        val inputsChanged = composer.f(connectionState) or composer.h(model) or composer.f(connectHandler)
                        var onClick = composer.M()
                        if (inputsChanged || onClick === emptyValue) {
                            onClick = androidx.compose.runtime.o_2(model, connectHandler, connectionState, 12)
                            composer.j0(onClick)
                        }
                        y6_2.b(
                            onClick as Function0<Unit>, buttonModifier, false, null, buttonColors, null, null,
                            contentPadding, null,
                            f1.r_2.e(85766453, DeviceScreenLambda(connectionState, 8), composer),
                            composer, 817889328, 364
                        )
                        composer.q(false)
                    }
                    composer.q(true)
                    composer.q(true)
                } else {
                    composer.S()
                }
                Unit
            }
            // case 12 (ProfileScreenKt.ActionSheet, a sheet of three actions whose labels no file holds) waits in pending/ under this path
            // Delegated to renderContent, which reads all three captures as o1_2 holders.
            13 -> renderContent(p1, p2)
            // Confirm button. The scope, the confirm callback and the dialog state holder are all
            // captured in the o_2 built with index 13.
            14 -> {
                val scope = firstCapture as w_2
                val onConfirm = secondCapture as Function0<*>
                val dialogState = thirdCapture as o1_2<*>
                val changed = p2 as Int
                val composer = p1 as androidx.compose.runtime.u_2
                if (composer.P(changed and 1, (changed and 3) != 2)) {
                    // The check covers scope and onConfirm only. dialogState is not compared, so
                    // the callback keeps the holder it was built with until scope or onConfirm
                    // changes.
                    val inputsChanged = composer.h(scope) or composer.f(onConfirm)
                    var onClick = composer.M()
                    if (inputsChanged || onClick === emptyValue) {
                        onClick = androidx.compose.runtime.o_2(scope, onConfirm, dialogState, 13)
                        composer.j0(onClick)
                    }
                    // This case calls y6_2.i, not the y6_2.b used by the connection cards. It
                    // passes ProfileScreenKt.confirmButtonContent as content and passes no
                    // modifier, colours or padding.
                    y6_2.i(
                        onClick as Function0<Unit>, null, false, null, null, null, null, null, null,
                        ProfileScreenKt.confirmButtonContent, composer, 805306368, 510
                    )
                } else {
                    composer.S()
                }
                Unit
            }
            else -> {
                // Reached for index 15 and for any index outside 0 to 14. An unexpected index on
                // another constructor lands here and fails the SavedBluetoothDevice cast unless
                // firstCapture is one.
                val device = firstCapture as SavedBluetoothDevice
                val onClick = secondCapture as Function0<*>
                val modifier = thirdCapture as u_2
                SavedDeviceRowKt.SavedDeviceRow(
                    device,
                    onClick,
                    modifier,
                    p1 as androidx.compose.runtime.n_2,
                    d0_2.x(9)
                )
                Unit
            }
        }
    }

    // Message text followed by a single-line text field with its error supporting text
    private fun renderContent(p1: Any?, p2: Any?): Any {
        // The text comes from firstCapture, the submitting flag from thirdCapture and the error
        // from secondCapture. All three must be o1_2, or the casts fail before any node is
        // created.
        val textState = firstCapture as o1_2<*>
        val submittingState = thirdCapture as o1_2<*>
        val errorState = secondCapture as o1_2<*>
        val changed = p2 as Int
        val composer = p1 as androidx.compose.runtime.u_2
        // Applies the same low-two-bit test on changed as the inline cases in invoke. On failure
        // only composer.S() runs.
        if (composer.P(changed and 1, (changed and 3) != 2)) {
            val columnPolicy = a0_2.a(
                androidx.compose.foundation.layout.k_2.c, androidx.compose.ui.d_2.m, composer, 0
            )
            val columnKeyHash = composer.T.hashCode()
            val columnLocals = composer.l()
            val baseModifier = androidx.compose.ui.r_2.a
            // Passes baseModifier to a_2.c unchanged, whereas the other columns in this file first
            // wrap it with k2_2.c or c_2.o.
            val materializedColumn = androidx.compose.ui.a_2.c(composer, baseModifier)
            val createNode = androidx.compose.ui.node.m_2.b
            composer.c0()
            if (composer.S) {
                composer.k(createNode)
            } else {
                composer.m0()
            }
            d0_2.u(composer, columnPolicy, androidx.compose.ui.node.m_2.f)
            d0_2.u(composer, columnLocals, androidx.compose.ui.node.m_2.e)
            val setKeyHash = androidx.compose.ui.node.m_2.g
            if (composer.S || composer.M() != columnKeyHash) {
                a0.n_2.u(columnKeyHash, composer, columnKeyHash, setKeyHash)
            }
            d0_2.u(composer, materializedColumn, androidx.compose.ui.node.m_2.d)
            // The message text is taken from R.string.settings_delete_account_message through
            // sc.b, not from any capture.
            t9_2.b(
                sc.b(composer, R.string.settings_delete_account_message), null, 0L, 0L, null, null, null, 0L,
                null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070
            )
            // A k2_2.d spacer of 12f separates the message from the field below it.
            androidx.compose.foundation.layout.c_2.e(composer, k2_2.d(baseModifier, 12f))
            // value and enabled are re-read on every pass. enabled is the negation of the
            // submitting flag, so true in submittingState disables the field. The Boolean cast is
            // non-null, so a null in that holder throws.
            val value = textState.value as String
            val enabled = !(submittingState.value as Boolean)
            // A new transformation object is created on each pass and passed to z5.a.
            val transformation = androidx.compose.ui.text.input.u_2()
            // hasError is true for any non-null error string, so "too short" gives true while null
            // gives false.
            val hasError = (errorState.value as String?) != null
            // The value-change callback is built only when the slot holds m_2.a, with no change
            // check. The first AuthScreenLambda over textState and errorState is therefore reused
            // for as long as that slot keeps it.
            var onValueChange = composer.M()
            if (onValueChange === androidx.compose.runtime.m_2.a) {
                onValueChange = AuthScreenLambda(textState, errorState, 8)
                composer.j0(onValueChange)
            }
            // The supporting text is built from InputsLambda over errorState, and hasError is
            // passed beside it. Both the error flag and the shown message therefore come from the
            // same holder.
            z5.a(
                value, onValueChange as Function1<String, Unit>, null, enabled, false, null,
                ProfileScreenKt.deleteAccountFieldLabel, null, null, null, null, null,
                f1.r_2.e(549828103, InputsLambda(errorState, 5), composer), hasError, transformation,
                null, null, true, 0, 0, null, null, null, composer, 1572912, 12583296, 0, 8228788
            )
            // Closes the column, whose only children are the message, the spacer and the field.
            composer.q(true)
        } else {
            composer.S()
        }
        return Unit
    }
}
