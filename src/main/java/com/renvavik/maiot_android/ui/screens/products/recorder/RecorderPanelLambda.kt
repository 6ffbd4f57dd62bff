/*
 * Draws one of two recorder UIs, chosen by variant: a menu of edit, delete, copy and more items,
 * or a screen column holding a header row, a scrollable transcript box and a full-width button.
 * The private primary constructor keeps both argument sets in the same four Any? slots, and invoke
 * casts them back by variant, so each secondary constructor's argument order must match the casts
 * in its branch. Both variants share the state holder: the menu hands it to every
 * MenuActionLambda, while the screen reads SmartRecorderState from it for remaining time,
 * transcript text and connection flags. Every composer.Y call is matched by a q(false) and every
 * c0() by a q(true) before invoke returns.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder

import androidx.compose.ui.Modifier as FillElement
import androidx.compose.material3.t9_2
import androidx.compose.material3.y6_2

import androidx.compose.runtime.M
import androidx.compose.runtime.P
import androidx.compose.runtime.S
import androidx.compose.runtime.T
import androidx.compose.runtime.Y
import androidx.compose.runtime.c0
import androidx.compose.runtime.f
import androidx.compose.runtime.h
import androidx.compose.runtime.j0
import androidx.compose.runtime.k
import androidx.compose.runtime.l
import androidx.compose.runtime.m0
import androidx.compose.runtime.q
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.finalText
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.isConnected
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.isConnecting
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.isListening
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.isStarting
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.remainingSeconds
import com.google.android.gms.internal.mlkit_common.ke
import com.google.android.gms.internal.mlkit_vision_barcode.sc
import com.renvavik.maiot_android.ui.components.TaskHolder
import com.renvavik.maiot_android.ui.components.inputs.TextLabelLambda
import com.renvavik.maiot_android.ui.screens.camera.MenuActionLambda
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.SmartRecorderState
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.SmartRecorderViewModel

/**
 * Composable body shared by the recorder dropdown menu (variant 0) and the
 * recorder screen content (variant 1).
 */
class RecorderPanelLambda private constructor(
    @JvmField val variant: Int,
    @JvmField val state: androidx.compose.runtime.o1_2<*>,
    @JvmField val onEdit: Any?,
    @JvmField val onDelete: Any?,
    @JvmField val isMember: Boolean,
    @JvmField val isDropdownOpen: Boolean,
    @JvmField val onCopy: Any?,
    @JvmField val onMore: Any?
) : (Any?, Any?, Any?) -> Any? {

    /**
     * Screen variant (1): viewModel, taskHolder, scrollState and label go into the onEdit,
     * onDelete, onCopy and onMore slots, which the else branch of invoke casts back to exactly
     * these types, so reordering them makes invoke throw ClassCastException.
     */
    constructor(
        state: androidx.compose.runtime.o1_2<*>,
        viewModel: SmartRecorderViewModel,
        taskHolder: TaskHolder,
        isMember: Boolean,
        isDropdownOpen: Boolean,
        scrollState: androidx.compose.foundation.h3_2,
        label: String
    ) : this(1, state, viewModel, taskHolder, isMember, isDropdownOpen, scrollState, label)

    /**
     * Menu variant (0): the four callbacks go into their like-named slots and are cast back to
     * Function0 in branch 0, and state is handed to every menu action built there.
     */
    constructor(
        onEdit: Function0<*>,
        isMember: Boolean,
        isDropdownOpen: Boolean,
        onDelete: Function0<*>,
        onCopy: Function0<*>,
        onMore: Function0<*>,
        state: androidx.compose.runtime.o1_2<*>
    ) : this(0, state, onEdit, onDelete, isMember, isDropdownOpen, onCopy, onMore)

    /**
     * p1 is ignored by the menu branch and cast to the content padding by the screen branch, p2 is
     * the composer and p3 the changed-bit integer; any variant other than 0 falls to the screen
     * branch, but only the constructors set variant, always to 0 or 1.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val unit = d8.p_2.a
        // empty is compared by identity against what composer.M() returns, and a match forces a
        // new click lambda to be built.
        val empty = androidx.compose.runtime.m_2.a
        val modifier = androidx.compose.ui.r_2.a
        when (variant) {
            0 -> {
                val onEditAction = onEdit as Function0<*>
                val onDeleteAction = onDelete as Function0<*>
                val onCopyAction = onCopy as Function0<*>
                val onMoreAction = onMore as Function0<*>
                val composerParam = p2 as androidx.compose.runtime.n_2
                val changed = p3 as Int
                // shouldRun depends on bits 0 and 4 of changed and is false only when bit 4 is set
                // and bit 0 is clear: changed = 16 gives 16 & 0x11 = 16 (false), while 17 gives 17
                // and 0 gives 0 (both true).
                val shouldRun = (changed and 0x11) != 16
                val composer = composerParam as androidx.compose.runtime.u_2
                // When P returns false no menu item is built and only composer.S() runs.
                if (composer.P(changed and 1, shouldRun)) {
                    val editText = RecorderComposableSingletons.editMenuItemText
                    // The value from composer.M() is reused unless editChanged is true or it is
                    // the empty marker; then a new MenuActionLambda with third argument 1 is
                    // passed to j0. Delete (2), copy (3) and more (4) repeat this with their own
                    // callbacks, so each check must stay next to the item it serves.
                    val editChanged = composer.f(onEditAction)
                    var editClick: Any? = composer.M()
                    if (editChanged || editClick === empty) {
                        editClick = MenuActionLambda(onEditAction, state, 1)
                        composer.j0(editClick)
                    }
                    val editClickAction = editClick as Function0<*>
                    // The same 16 and 10 are used for all four menu items, so every item gets
                    // equal spacing on opposite sides.
                    val horizontalPadding = 16f
                    val verticalPadding = 10f
                    androidx.compose.material3.w_2.b(editText, editClickAction, null, null, null, false, null,
                            androidx.compose.foundation.layout.a2_2(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding),
                            null, composer, 12582918, 380)
                    // Only the edit item is shown unless isMember is false and isDropdownOpen is
                    // true; then delete, copy and more follow, each preceded by a divider of
                    // thickness 1, inset 12 and the same color constant.
                    if (!isMember && isDropdownOpen) {
                        // This Y and the Y(1011207563) in the else branch each pair with a
                        // q(false) at the end of their branch, so the else branch makes the pair
                        // under its own key even though it draws nothing.
                        composer.Y(1006786963)
                        val dividerColor = androidx.compose.ui.graphics.z_2.d(4293848814L)
                        val dividerThickness = 1f
                        val dividerInset = 12f
                        y6_2.e(androidx.compose.foundation.layout.c_2.q(modifier, dividerInset, 0f, 2), dividerThickness,
                                dividerColor, composer, 438, 0)
                        val deleteText = RecorderComposableSingletons.deleteMenuItemText
                        val deleteChanged = composer.f(onDeleteAction)
                        var deleteClick: Any? = composer.M()
                        if (deleteChanged || deleteClick === empty) {
                            deleteClick = MenuActionLambda(onDeleteAction, state, 2)
                            composer.j0(deleteClick)
                        }
                        androidx.compose.material3.w_2.b(deleteText, deleteClick as Function0<*>, null, null, null, false, null,
                                androidx.compose.foundation.layout.a2_2(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding),
                                null, composer, 12582918, 380)
                        val secondDividerColor = androidx.compose.ui.graphics.z_2.d(4293848814L)
                        y6_2.e(androidx.compose.foundation.layout.c_2.q(modifier, dividerInset, 0f, 2), dividerThickness,
                                secondDividerColor, composer, 438, 0)
                        val copyText = RecorderComposableSingletons.copyMenuItemText
                        val copyChanged = composer.f(onCopyAction)
                        var copyClick: Any? = composer.M()
                        if (copyChanged || copyClick === empty) {
                            copyClick = MenuActionLambda(onCopyAction, state, 3)
                            composer.j0(copyClick)
                        }
                        androidx.compose.material3.w_2.b(copyText, copyClick as Function0<*>, null, null, null, false, null,
                                androidx.compose.foundation.layout.a2_2(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding),
                                null, composer, 12582918, 380)
                        val thirdDividerColor = androidx.compose.ui.graphics.z_2.d(4293848814L)
                        y6_2.e(androidx.compose.foundation.layout.c_2.q(modifier, dividerInset, 0f, 2), dividerThickness,
                                thirdDividerColor, composer, 438, 0)
                        val moreText = RecorderComposableSingletons.moreMenuItemText
                        val moreChanged = composer.f(onMoreAction)
                        var moreClick: Any? = composer.M()
                        if (moreChanged || moreClick === empty) {
                            moreClick = MenuActionLambda(onMoreAction, state, 4)
                            composer.j0(moreClick)
                        }
                        androidx.compose.material3.w_2.b(moreText, moreClick as Function0<*>, null, null, null, false, null,
                                androidx.compose.foundation.layout.a2_2(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding),
                                null, composer, 12582918, 380)
                        // Closes the group opened by Y(1006786963) after the last item.
                        composer.q(false)
                    } else {
                        composer.Y(1011207563)
                        composer.q(false)
                    }
                } else {
                    composer.S()
                }
                return unit
            }
            else -> {
                // These casts hold only for objects built through the screen constructor, which
                // put these types into the onEdit, onDelete, onCopy and onMore slots.
                val viewModel = onEdit as SmartRecorderViewModel
                val taskHolder = onDelete as TaskHolder
                val scrollState = onCopy as androidx.compose.foundation.h3_2
                val buttonLabel = onMore as String
                val contentPadding = p1 as androidx.compose.foundation.layout.z1_2
                val composerParam = p2 as androidx.compose.runtime.n_2
                var changed = p3 as Int
                // If the caller left bits 1 and 2 of changed at zero, 4 is added when
                // composer.f(contentPadding) is true and 2 otherwise; for example changed = 0 with
                // f true becomes 4.
                if ((changed and 6) == 0) {
                    changed = changed or if ((composerParam as androidx.compose.runtime.u_2).f(contentPadding)) 4 else 2
                }
                // shouldRun is false only when bits 1 and 4 are set and bit 0 is clear, e.g.
                // changed = 18 (2 + 16); changed = 4 gives 4 & 0x13 = 0, which is true.
                val shouldRun = (changed and 0x13) != 18
                val skipBit = changed and 1
                val composer = composerParam as androidx.compose.runtime.u_2
                if (composer.P(skipBit, shouldRun)) {
                    // fillMaxSize is used twice: as the base of the outer column modifier and as
                    // the base of the scroll modifier inside the transcript box.
                    val fillMaxSize: FillElement = androidx.compose.foundation.layout.k2_2.c
                    // contentPadding is applied first and the 16 horizontal inset on top of it, so
                    // the inset adds to whatever the caller's padding already gives.
                    val paddedModifier = androidx.compose.foundation.layout.c_2.n(fillMaxSize, contentPadding)
                    val horizontalPadding = 16f
                    val columnModifier = androidx.compose.foundation.layout.c_2.q(paddedModifier, horizontalPadding, 0f, 2)
                    val verticalArrangement = androidx.compose.foundation.layout.k_2.c
                    val horizontalAlignment = androidx.compose.ui.d_2.m
                    val columnPolicy = androidx.compose.foundation.layout.a0_2.a(verticalArrangement, horizontalAlignment,
                            composer, 0)
                    // recorderState aliases state; every field read below goes through .value cast
                    // to SmartRecorderState, so a value of any other type throws.
                    val recorderState: androidx.compose.runtime.v3_2<*> = state
                    // Outer column node: the key hash from composer.T, locals from composer.l()
                    // and the materialized modifier are gathered before c0(), then composer.S
                    // picks k(nodeConstructor) over m0(). The row, box and text column below
                    // repeat this exact sequence with their own policy, locals and modifier.
                    val columnKeyHash = java.lang.Long.hashCode(composer.T)
                    val columnLocals = composer.l()
                    val columnMaterialized = androidx.compose.ui.a_2.c(composer, columnModifier)
                    val nodeConstructor = androidx.compose.ui.node.m_2.b
                    composer.c0()
                    if (composer.S) {
                        composer.k(nodeConstructor)
                    } else {
                        composer.m0()
                    }
                    // The setters are applied in a fixed order (measure policy, locals, key hash,
                    // modifier), and these four references are reused for every nested node.
                    val setMeasurePolicy = androidx.compose.ui.node.m_2.f
                    androidx.compose.runtime.d0_2.u(composer, columnPolicy, setMeasurePolicy)
                    val setCompositionLocals = androidx.compose.ui.node.m_2.e
                    androidx.compose.runtime.d0_2.u(composer, columnLocals, setCompositionLocals)
                    val setCompositeKeyHash = androidx.compose.ui.node.m_2.g
                    // a0.n_2.u is called only when composer.S is true or composer.M() returns
                    // something other than columnKeyHash; otherwise the hash is left as is.
                    if (composer.S || composer.M() != columnKeyHash) {
                        a0.n_2.u(columnKeyHash, composer, columnKeyHash, setCompositeKeyHash)
                    }
                    val setModifier = androidx.compose.ui.node.m_2.d
                    androidx.compose.runtime.d0_2.u(composer, columnMaterialized, setModifier)
                    // Header row spans the full width with 8 of padding and holds the title
                    // followed by exactly one badge.
                    val fullWidth = androidx.compose.foundation.layout.k2_2.c(modifier, 1f)
                    val smallPadding = 8f
                    val rowModifier = androidx.compose.foundation.layout.c_2.q(fullWidth, 0f, smallPadding, 1)
                    val rowPolicy = androidx.compose.foundation.layout.f2.a(androidx.compose.foundation.layout.k_2.f,
                            androidx.compose.ui.d_2.k, composer, 54)
                    val rowKeyHash = java.lang.Long.hashCode(composer.T)
                    val rowLocals = composer.l()
                    val rowMaterialized = androidx.compose.ui.a_2.c(composer, rowModifier)
                    composer.c0()
                    if (composer.S) {
                        composer.k(nodeConstructor)
                    } else {
                        composer.m0()
                    }
                    androidx.compose.runtime.d0_2.u(composer, rowPolicy, setMeasurePolicy)
                    androidx.compose.runtime.d0_2.u(composer, rowLocals, setCompositionLocals)
                    if (composer.S || composer.M() != rowKeyHash) {
                        a0.n_2.u(rowKeyHash, composer, rowKeyHash, setCompositeKeyHash)
                    }
                    androidx.compose.runtime.d0_2.u(composer, rowMaterialized, setModifier)
                    // Title comes from smart_recorder_text_label at size 16; textColor is reused
                    // later for the final transcript text.
                    val titleText = sc.b(composer, com.renvavik.maiot_android.R.string.smart_recorder_text_label)
                    val titleSize = ke.b(16)
                    val titleWeight = androidx.compose.ui.text.font.u_2.h
                    val textColor = b8.a_2.d
                    t9_2.b(titleText, null, textColor, titleSize, null, titleWeight, null, 0L, null, null, 0L, 0, false, 0,
                            0, null, null, composer, 199680, 0, 131026)
                    // When isDropdownOpen is true the badge shows the member mode text in b8.a_2.a
                    // on a fixed background; otherwise it shows the remaining usage time.
                    if (isDropdownOpen) {
                        composer.Y(-414210534)
                        val memberText = sc.b(composer, com.renvavik.maiot_android.R.string.smart_recorder_member_mode)
                        val badgeSize = ke.b(12)
                        val memberColor = b8.a_2.a
                        t9_2.b(memberText,
                                androidx.compose.foundation.layout.c_2.p(androidx.compose.foundation.q_2.e(modifier,
                                androidx.compose.ui.graphics.z_2.d(4294964198L), v0.e_2.a(10f)), smallPadding, 2),
                                memberColor, badgeSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                                composer, 3072, 0, 131056)
                        composer.q(false)
                    } else {
                        composer.Y(-413578382)
                        val formatArgs = arrayOfNulls<Any>(1)
                        // Negative remainingSeconds is clamped to 0 before integer division, so
                        // -30 gives 0, 179 gives 2 (highlighted) and 180 gives 3.
                        val remainingMinutes = Math.max(0, (recorderState.value as SmartRecorderState).remainingSeconds) / 60
                        val remainingLabel = sc.b(composer, com.renvavik.maiot_android.R.string.usage_remaining)
                        formatArgs[0] = remainingMinutes
                        // The badge text is the usage_remaining label, then ": ", then
                        // usage_minutes formatted with formatArgs, whose single slot holds
                        // remainingMinutes.
                        val usageText = androidx.compose.ui.platform.u0_2.l(remainingLabel, ": ",
                                sc.a(com.renvavik.maiot_android.R.string.usage_minutes, formatArgs, composer))
                        val badgeSize = ke.b(12)
                        // Highlight the badge when two minutes or less remain
                        val usageColor = if (remainingMinutes <= 2) androidx.compose.ui.graphics.z_2.d(4293212469L) else b8.a_2.e
                        // The background switches on the same remainingMinutes <= 2 test as
                        // usageColor, so text color and background always change together.
                        t9_2.b(usageText,
                                androidx.compose.foundation.layout.c_2.p(androidx.compose.foundation.q_2.e(modifier,
                                androidx.compose.ui.graphics.z_2.d(if (remainingMinutes <= 2) 4294962158L else 4294309365L),
                                v0.e_2.a(10f)), smallPadding, 2), usageColor, badgeSize, null, null, null, 0L, null, null,
                                0L, 0, false, 0, 0, null, null, composer, 3072, 0, 131056)
                        composer.q(false)
                    }
                    // This q(true) pairs with the row's c0(), so the box below is a sibling of the
                    // row inside the outer column.
                    composer.q(true)
                    // The box uses corner value 8 (smallPadding) and 12 of inner spacing, with a
                    // fixed background color; its only child is the scrollable text column below.
                    val boxModifier = androidx.compose.foundation.layout.c_2.o(androidx.compose.foundation.q_2.e(
                            androidx.compose.ui.draw.h_2.b(androidx.compose.foundation.layout.k2_2.c(
                            modifier.then(androidx.compose.foundation.layout.LayoutWeightElement(1f, true)), 1f), v0.e_2.a(smallPadding)),
                            androidx.compose.ui.graphics.z_2.d(4294572537L), androidx.compose.ui.graphics.z_2.a), 12f)
                    val boxPolicy = androidx.compose.foundation.layout.p_2.e(androidx.compose.ui.d_2.a, false)
                    val boxKeyHash = java.lang.Long.hashCode(composer.T)
                    val boxLocals = composer.l()
                    val boxMaterialized = androidx.compose.ui.a_2.c(composer, boxModifier)
                    composer.c0()
                    if (composer.S) {
                        composer.k(nodeConstructor)
                    } else {
                        composer.m0()
                    }
                    androidx.compose.runtime.d0_2.u(composer, boxPolicy, setMeasurePolicy)
                    androidx.compose.runtime.d0_2.u(composer, boxLocals, setCompositionLocals)
                    if (composer.S || composer.M() != boxKeyHash) {
                        a0.n_2.u(boxKeyHash, composer, boxKeyHash, setCompositeKeyHash)
                    }
                    androidx.compose.runtime.d0_2.u(composer, boxMaterialized, setModifier)
                    // Scroll position comes from scrollState, which the caller owns, so the caller
                    // can read or move it.
                    val scrollModifier = androidx.compose.foundation.q_2.q(fillMaxSize, scrollState)
                    val textColumnPolicy = androidx.compose.foundation.layout.a0_2.a(verticalArrangement,
                            horizontalAlignment, composer, 0)
                    val textColumnKeyHash = java.lang.Long.hashCode(composer.T)
                    val textColumnLocals = composer.l()
                    val textColumnMaterialized = androidx.compose.ui.a_2.c(composer, scrollModifier)
                    composer.c0()
                    if (composer.S) {
                        composer.k(nodeConstructor)
                    } else {
                        composer.m0()
                    }
                    androidx.compose.runtime.d0_2.u(composer, textColumnPolicy, setMeasurePolicy)
                    androidx.compose.runtime.d0_2.u(composer, textColumnLocals, setCompositionLocals)
                    if (composer.S || composer.M() != textColumnKeyHash) {
                        a0.n_2.u(textColumnKeyHash, composer, textColumnKeyHash, setCompositeKeyHash)
                    }
                    androidx.compose.runtime.d0_2.u(composer, textColumnMaterialized, setModifier)
                    // Final text is drawn only when v8.g_2.y returns false for it, at size 14 with
                    // line height 22 in textColor.
                    if (!v8.g_2.y((recorderState.value as SmartRecorderState).finalText)) {
                        composer.Y(-1816718613)
                        t9_2.b((recorderState.value as SmartRecorderState).finalText, null, textColor, ke.b(14), null, null,
                                null, 0L, null, null, ke.b(22), 0, false, 0, 0, null, null, composer, 3072, 6, 130034)
                        composer.q(false)
                    } else {
                        composer.Y(-1816465188)
                        composer.q(false)
                    }
                    // Partial text follows the final text in the same column with the same size
                    // and line height, but uses b8.a_2.e and font style q_2(1) to set it apart
                    // from the final text.
                    if (!v8.g_2.y((recorderState.value as SmartRecorderState).partialText)) {
                        composer.Y(-1816340537)
                        val partialText = (recorderState.value as SmartRecorderState).partialText
                        val partialSize = ke.b(14)
                        val partialLineHeight = ke.b(22)
                        t9_2.b(partialText, null, b8.a_2.e, partialSize, androidx.compose.ui.text.font.q_2(1), null, null,
                                0L, null, null, partialLineHeight, 0, false, 0, 0, null, null, composer, 3072, 6, 130018)
                        composer.q(false)
                    } else {
                        composer.Y(-1816021764)
                        composer.q(false)
                    }
                    // The hint is drawn exactly when neither text above was drawn, because this
                    // condition is the conjunction of the two negated checks.
                    if (v8.g_2.y((recorderState.value as SmartRecorderState).finalText)
                            && v8.g_2.y((recorderState.value as SmartRecorderState).partialText)) {
                        composer.Y(-1815887255)
                        val hintGroupKey: Int
                        val hintRes: Int
                        // The empty hint needs all four flags to agree: connected and listening,
                        // and neither connecting nor starting. Any other mix, such as connected
                        // and listening while isStarting is still true, shows the preparing hint.
                        if (!(recorderState.value as SmartRecorderState).isConnecting
                                && !(recorderState.value as SmartRecorderState).isStarting
                                && (recorderState.value as SmartRecorderState).isConnected
                                && (recorderState.value as SmartRecorderState).isListening) {
                            // Each hint resource gets its own group key, which u0_2.i receives
                            // together with the resource id.
                            hintGroupKey = -1815418814
                            hintRes = com.renvavik.maiot_android.R.string.smart_recorder_empty_hint
                        } else {
                            hintGroupKey = -1815549634
                            hintRes = com.renvavik.maiot_android.R.string.smart_recorder_preparing_hint
                        }
                        val hintText = androidx.compose.ui.platform.u0_2.i(composer, hintGroupKey, hintRes, composer, false)
                        val hintSize = ke.b(14)
                        t9_2.b(hintText, null, b8.a_2.e, hintSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                                null, null, composer, 3072, 0, 131058)
                        composer.q(false)
                    } else {
                        composer.Y(-1815192452)
                        composer.q(false)
                    }
                    // These two q(true) calls pair with the c0() of the text column and then the
                    // box, innermost first.
                    composer.q(true)
                    composer.q(true)
                    // The same k2_2.d call with 16 is placed both before and after the button in
                    // the outer column.
                    androidx.compose.foundation.layout.c_2.e(composer,
                            androidx.compose.foundation.layout.k2_2.d(modifier, horizontalPadding))
                    // The button fills the width at height 48 with corner value 24, and its colors
                    // come from b8.a_2.a and a fixed color constant.
                    val buttonModifier = androidx.compose.foundation.layout.k2_2.d(
                            androidx.compose.foundation.layout.k2_2.c(modifier, 1f), 48f)
                    val buttonShape = v0.e_2.a(24f)
                    val buttonColors = androidx.compose.material3.c0_2.a(b8.a_2.a, 0L,
                            androidx.compose.ui.graphics.z_2.d(4291611852L), composer, 10)
                    // Kotlin's or on Booleans does not short-circuit, so all three composer checks
                    // run on every pass even when the first is true; the click lambda from o_2 is
                    // rebuilt when any of them is true or the slot holds empty.
                    val clickInputsChanged = composer.f(recorderState) or composer.h(viewModel) or composer.f(taskHolder)
                    var buttonClick: Any? = composer.M()
                    if (clickInputsChanged || buttonClick === empty) {
                        buttonClick = androidx.compose.runtime.o_2(viewModel, taskHolder, recorderState, 8)
                        composer.j0(buttonClick)
                    }
                    val buttonClickAction = buttonClick as Function0<*>
                    // buttonLabel is drawn through TextLabelLambda, and isMember goes to y6_2.b as
                    // its third argument.
                    val buttonContent = f1.r_2.e(1522117786, TextLabelLambda(buttonLabel, 3), composer)
                    y6_2.b(buttonClickAction, buttonModifier, isMember, buttonShape, buttonColors, null, null, null, null,
                            buttonContent, composer, 805306416, 480)
                    androidx.compose.foundation.layout.c_2.e(composer,
                            androidx.compose.foundation.layout.k2_2.d(modifier, horizontalPadding))
                    // Pairs with the outer column's c0(), which ends the column.
                    composer.q(true)
                } else {
                    // When P returns false nothing is laid out and only composer.S() runs.
                    composer.S()
                }
                return unit
            }
        }
    }
}
