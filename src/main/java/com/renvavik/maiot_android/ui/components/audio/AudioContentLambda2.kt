/*
 * Emits one of five Compose UI fragments from a single Function3 object, with kind choosing the
 * branch and first, second and third carrying that branch's captured values, cast to the types
 * each branch expects. Kind 0 draws a rounded audio message card, kind 1 picks between a spinner,
 * an empty-state column with a button, and a catalog list from MachineCodeUiState, kind 2 draws
 * one menu item, kind 3 draws two pressable icon buttons with a dropdown under the second, and any
 * other kind draws a data-update settings row. Every branch except 0 first tests the changed flags
 * and calls S() on the composer when composing is skipped. Callbacks are read back through M() and
 * stored through j0, so each is rebuilt only under the conditions its branch checks.
 */
package com.renvavik.maiot_android.ui.components.audio

import android.content.Context
import androidx.compose.foundation.layout.a0_2
import androidx.compose.foundation.layout.a2_2
import androidx.compose.foundation.layout.k2_2
import androidx.compose.material3.f9_2
import androidx.compose.material3.s6_2
import androidx.compose.material3.t9_2
import androidx.compose.material3.w_2
import androidx.compose.material3.y6_2
import androidx.compose.runtime.d0_2
import androidx.compose.runtime.o1_2
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.u_2
import androidx.compose.runtime.v3_2
import androidx.compose.ui.graphics.t_2
import com.google.android.gms.internal.mlkit_common.i0_2
import com.google.android.gms.internal.mlkit_common.ke
import com.google.android.gms.internal.mlkit_vision_barcode.sc
import com.renvavik.maiot_android.R
import com.renvavik.maiot_android.BooleanStateAction as StateUpdateAction
import com.renvavik.maiot_android.ui.components.dialogs.MenuItemsLambda
import com.renvavik.maiot_android.ui.screens.device.CatalogListContent
import com.renvavik.maiot_android.ui.screens.device.DeviceFlowAction
import com.renvavik.maiot_android.ui.screens.device.DirectBurnScreensKt
import com.renvavik.maiot_android.ui.screens.products.recorder.menuItemText
import com.renvavik.maiot_android.ui.screens.profile.SettingsScreenKt
import com.renvavik.maiot_android.ui.viewmodel.device.DeviceUiState as MachineCodeUiState
import com.renvavik.maiot_android.ui.viewmodel.device.MachineCodeViewModel
import outline.ComposeOutlines
import theme.PackedAppColors as AppColors
import theme.AppFonts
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
import androidx.compose.runtime.g
import androidx.compose.runtime.j0
import androidx.compose.runtime.j
import androidx.compose.runtime.s

/**
 * Shared composable content lambda; [kind] selects which content is emitted.
 */
class AudioContentLambda2(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val kind: Int,
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * composerArg is always cast to u_2 and the call always returns Unit; branch 0 never reads
     * changedArg, so it composes on every invocation.
     */
    override fun invoke(scope: Any?, composerArg: Any?, changedArg: Any?): Any? {
        // Only 0 to 3 are matched explicitly; any other value, including negatives, falls through
        // to the settings row.
        when (kind) {
            0 -> {
                // Message banner shown inside AnimatedVisibility
                val message = first as String?
                val player = second as MachineCodeAudioPlayer
                // onDismiss is not called here; it goes into AudioScreenLambda case 0 together with
                // player and message.
                val onDismiss = third as Function0<*>
                val composer = composerArg as u_2
                // Both paths call Y with a distinct int key and end with q(false); a null message
                // emits nothing else, so the card only exists while a message is present.
                if (message != null) {
                    composer.Y(136317831)
                    val fullWidth = k2_2.c(androidx.compose.ui.r_2.a, 1.0f)
                    val margin = 12f
                    // The same 12f margin feeds both padding calls, so changing margin moves both
                    // edges together.
                    val padded = androidx.compose.foundation.layout.c_2.s(
                        androidx.compose.foundation.layout.c_2.q(fullWidth, margin, 0.0f, 2),
                        0.0f, 0.0f, 0.0f, margin, 7
                    )
                    // One radius serves both the clip shape and the shadow shape, keeping the
                    // shadow outline aligned with the card.
                    val cornerRadius = 16f
                    // The card body is a new AudioScreenLambda (case 0) built on every pass, so it always
                    // carries the current message and onDismiss.
                    f9_2.a(
                        androidx.compose.ui.draw.h_2.h(
                            androidx.compose.ui.draw.h_2.b(padded, v0.e_2.a(cornerRadius)), 8f,
                            v0.e_2.a(cornerRadius), 0L, 0L, 28
                        ),
                        null, t_2.f, 0L, 4f, 0.0f, null,
                        f1.r_2.e(1184892996, AudioScreenLambda(player, message, onDismiss, 0), composer),
                        composer, 12607872, 106
                    )
                    composer.q(false)
                } else {
                    composer.Y(137948648)
                    composer.q(false)
                }
            }
            1 -> {
                // PullToRefreshBox content: loading, empty or list state
                val uiState = first as o1_2<*>
                val onItemClick = second as Function1<*, *>
                val viewModel = third as MachineCodeViewModel
                val changed = changedArg as Int
                // Worked values: changed 16 gives 16 and 0x11 equal to 16, so false; changed 17
                // gives 17, so true; changed 0 gives 0, so true. Only bit 0x10 set with bit 0x01
                // clear yields false.
                val shouldCompose = (changed and 0x11) != 16
                val composer = composerArg as u_2
                // The whole branch is gated on P; when it returns false, S() is the only call
                // made.
                if (composer.P(changed and 1, shouldCompose)) {
                    // The spinner appears only while loading with no items; a reload that already
                    // has items goes to the list branch, so existing items stay shown.
                    if ((uiState.value as MachineCodeUiState).isLoading
                        && (uiState.value as MachineCodeUiState).devices.isEmpty()
                    ) {
                        composer.Y(151743613)
                        val fillMaxSize = k2_2.c
                        val boxPolicy = androidx.compose.foundation.layout.p_2.e(androidx.compose.ui.d_2.e, false)
                        // keyHash is read before c0 and later compared with M() to decide whether
                        // applyCompositeKeyHash runs.
                        val keyHash = composer.T.hashCode()
                        val locals = composer.l()
                        val boxModifier = androidx.compose.ui.a_2.c(composer, fillMaxSize)
                        val nodeFactory = androidx.compose.ui.node.m_2.b
                        // After c0, k(nodeFactory) runs when S is true and m0() otherwise; the
                        // same sequence repeats for every box and column below, each reading its
                        // own key hash at that point.
                        composer.c0()
                        if (composer.S) {
                            composer.k(nodeFactory)
                        } else {
                            composer.m0()
                        }
                        d0_2.u(composer, boxPolicy, androidx.compose.ui.node.m_2.f)
                        d0_2.u(composer, locals, androidx.compose.ui.node.m_2.e)
                        val setKeyHash = androidx.compose.ui.node.m_2.g
                        // The key-hash setter runs only when S is true or M() returns something
                        // other than keyHash; if M() yields the same hash, the call is skipped.
                        if (composer.S || composer.M() != keyHash) {
                            ComposeOutlines.applyCompositeKeyHash(keyHash, composer, keyHash, setKeyHash)
                        }
                        d0_2.u(composer, boxModifier, androidx.compose.ui.node.m_2.d)
                        s6_2.b(0.0f, 0, 0, 29, AppColors.primary, 0L, composer, null)
                        // These two calls match c0 and Y(151743613) above in reverse order;
                        // removing either would leave the sequence unbalanced.
                        composer.q(true)
                        composer.q(false)
                    } else {
                        // Reached whenever isLoading and an empty list are not both true; for
                        // example, isLoading false with no items gives the empty column, and
                        // isLoading true with items gives the list.
                        val empty = (uiState.value as MachineCodeUiState).devices.isEmpty()
                        val emptySlot = androidx.compose.runtime.m_2.a
                        if (empty) {
                            composer.Y(409315876)
                            // The empty-state column gets 32f padding on the k2_2.c modifier and
                            // is centred by the arrangement and alignment passed to a0_2.a.
                            val columnModifierBase = androidx.compose.foundation.layout.c_2.o(k2_2.c, 32f)
                            val columnPolicy = a0_2.a(
                                androidx.compose.foundation.layout.k_2.e, androidx.compose.ui.d_2.n,
                                composer, 54
                            )
                            val keyHash = composer.T.hashCode()
                            val locals = composer.l()
                            val columnModifier = androidx.compose.ui.a_2.c(composer, columnModifierBase)
                            val nodeFactory = androidx.compose.ui.node.m_2.b
                            composer.c0()
                            if (composer.S) {
                                composer.k(nodeFactory)
                            } else {
                                composer.m0()
                            }
                            d0_2.u(composer, columnPolicy, androidx.compose.ui.node.m_2.f)
                            d0_2.u(composer, locals, androidx.compose.ui.node.m_2.e)
                            val setKeyHash = androidx.compose.ui.node.m_2.g
                            if (composer.S || composer.M() != keyHash) {
                                ComposeOutlines.applyCompositeKeyHash(keyHash, composer, keyHash, setKeyHash)
                            }
                            d0_2.u(composer, columnModifier, androidx.compose.ui.node.m_2.d)
                            // A non-null errorMessage replaces the direct_burn_catalog_empty text,
                            // so a failed load shows its error here; an error is shown only while
                            // items are empty.
                            var message = (uiState.value as MachineCodeUiState).errorMessage
                            if (message == null) {
                                message = androidx.compose.ui.platform.u0_2.i(
                                    composer, -283012213,
                                    R.string.direct_burn_catalog_empty, composer, false
                                )
                            } else {
                                // The Y and q pair keeps this path the same shape as the u0_2.i
                                // call in the other path.
                                composer.Y(-283012895)
                                composer.q(false)
                            }
                            t9_2.b(
                                message, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                                null, composer, 0, 0, 131070
                            )
                            // An element sized 16f sits between the message text and the button.
                            androidx.compose.foundation.layout.c_2.e(composer, k2_2.d(androidx.compose.ui.r_2.a, 16f))
                            // A new DeviceFlowAction(viewModel, 1) is built and passed to j0 only
                            // when h(viewModel) reports a change or M() returned the emptySlot
                            // sentinel; otherwise the object M() returned is reused.
                            val viewModelChanged = composer.h(viewModel)
                            var onButtonClick = composer.M()
                            if (viewModelChanged || onButtonClick == emptySlot) {
                                onButtonClick = DeviceFlowAction(viewModel, 1)
                                composer.j0(onButtonClick)
                            }
                            // The button label comes from
                            // DirectBurnScreensKt.emptyCatalogButtonContent and its click is the
                            // DeviceFlowAction above.
                            y6_2.b(
                                onButtonClick as Function0<*>, null, false, null, null, null, null, null, null,
                                DirectBurnScreensKt.emptyCatalogButtonContent, composer, 805306368, 510
                            )
                            composer.q(true)
                            composer.q(false)
                        } else {
                            composer.Y(151771417)
                            val horizontal = 20f
                            val vertical = 4f
                            // The list content padding is 20f horizontally and 4f vertically, and
                            // items are separated by 12f.
                            val contentPadding = a2_2(horizontal, vertical, horizontal, vertical)
                            val spacing = androidx.compose.foundation.layout.k_2.g(12f)
                            // Only uiState and onItemClick are checked; viewModel plays no part in
                            // the list branch.
                            val inputsChanged = composer.f(uiState) or composer.f(onItemClick)
                            var listContent = composer.M()
                            if (inputsChanged || listContent == emptySlot) {
                                // CatalogListContent receives the uiState holder itself rather
                                // than its current value, so item reads go through the holder.
                                listContent = CatalogListContent(uiState, onItemClick, 0)
                                composer.j0(listContent)
                            }
                            com.google.android.gms.internal.mlkit_common.j0_2.a(
                                null, null, contentPadding, false, spacing, null,
                                null, false, listContent as Function1<*, *>, composer, 24960, 235
                            )
                            composer.q(false)
                        }
                    }
                } else {
                    // Reached only when P returned false for the changed flags computed above.
                    composer.S()
                }
            }
            2 -> {
                // DropdownMenu content: a single menu item
                val selectionState = first as o1_2<*>
                val onSelect = second as Function1<*, *>
                val menuExpanded = third as o1_2<*>
                val changed = changedArg as Int
                // Same flag test as in branch 1.
                val shouldCompose = (changed and 0x11) != 16
                val composer = composerArg as u_2
                if (composer.P(changed and 1, shouldCompose)) {
                    val itemText = menuItemText
                    // Only selectionState and onSelect are checked with f; a different
                    // menuExpanded holder alone does not rebuild onClick.
                    val inputsChanged = composer.f(selectionState) or composer.f(onSelect)
                    var onClick = composer.M()
                    if (inputsChanged || onClick == androidx.compose.runtime.m_2.a) {
                        // The o_2 object with tag 5 captures menuExpanded, selectionState and
                        // onSelect in that order.
                        onClick = androidx.compose.runtime.o_2(menuExpanded, selectionState, onSelect, 5)
                        composer.j0(onClick)
                    }
                    val horizontal = 16f
                    val vertical = 8f
                    // The item uses RecorderScreenKt.menuItemText with 16f horizontal and 8f
                    // vertical padding.
                    w_2.b(
                        itemText, onClick as Function0<*>, null, null, null, false, null,
                        a2_2(horizontal, vertical, horizontal, vertical), null, composer, 12582918, 380
                    )
                } else {
                    composer.S()
                }
            }
            3 -> {
                // MaiotTopBar actions: an icon button and an icon button opening a menu
                val actionState = first as o1_2<*>
                val menuExpanded = second as o1_2<*>
                val menuSelection = third as o1_2<*>
                val changed = changedArg as Int
                val shouldCompose = (changed and 0x11) != 16
                val composer = composerArg as u_2
                if (composer.P(changed and 1, shouldCompose)) {
                    // When M() returns emptySlot, a fresh interaction source comes from
                    // rememberInteractionSource; otherwise the stored object is cast and used.
                    val cachedSource = composer.M()
                    val emptySlot = androidx.compose.runtime.m_2.a
                    val actionInteraction = (if (cachedSource == emptySlot)
                        ComposeOutlines.rememberInteractionSource(composer) else cachedSource)
                            as androidx.compose.foundation.interaction.m_2
                    val actionPressed = i0_2.a(actionInteraction, composer)
                    // Both buttons share the 48f size, the modifier root and the centre alignment.
                    val buttonSize = 48f
                    val modifierRoot = androidx.compose.ui.r_2.a
                    val actionSized = k2_2.j(modifierRoot, buttonSize)
                    // onAction is checked only against emptySlot, so the StateUpdateAction built
                    // first, with tag 25 on actionState, is kept for as long as M() returns it.
                    var onAction = composer.M()
                    if (onAction == emptySlot) {
                        onAction = StateUpdateAction(actionState, 25)
                        composer.j0(onAction)
                    }
                    // The clickable modifier takes actionInteraction, so the value passed to h_2.a
                    // is 0.5f while actionPressed is true and 1.0f otherwise.
                    val actionModifier = androidx.compose.ui.draw.h_2.a(
                        androidx.compose.foundation.q_2.i(
                            actionSized,
                            actionInteraction, null, false, null, onAction as Function0<*>, 28
                        ),
                        if (actionPressed.value as Boolean) 0.5f else 1.0f
                    )
                    val center = androidx.compose.ui.d_2.e
                    val actionBoxPolicy = androidx.compose.foundation.layout.p_2.e(center, false)
                    val actionKeyHash = composer.T.hashCode()
                    val actionLocals = composer.l()
                    val actionBoxModifier = androidx.compose.ui.a_2.c(composer, actionModifier)
                    val nodeFactory = androidx.compose.ui.node.m_2.b
                    composer.c0()
                    if (composer.S) {
                        composer.k(nodeFactory)
                    } else {
                        composer.m0()
                    }
                    val setMeasurePolicy = androidx.compose.ui.node.m_2.f
                    d0_2.u(composer, actionBoxPolicy, setMeasurePolicy)
                    val setLocals = androidx.compose.ui.node.m_2.e
                    d0_2.u(composer, actionLocals, setLocals)
                    val setKeyHash = androidx.compose.ui.node.m_2.g
                    if (composer.S || composer.M() != actionKeyHash) {
                        ComposeOutlines.applyCompositeKeyHash(actionKeyHash, composer, actionKeyHash, setKeyHash)
                    }
                    val setModifier = androidx.compose.ui.node.m_2.d
                    d0_2.u(composer, actionBoxModifier, setModifier)
                    val iconFont = AppFonts.iconFont
                    val iconFontSize = ke.b(20)
                    val iconColor = AppColors.primary
                    // The icon glyph is drawn with AppFonts.iconFont in AppColors.primary at
                    // ke.b(20); the second icon uses the same font and colour at ke.b(28).
                    t9_2.b(
                        "\ue65e", null, iconColor, iconFontSize, null, null, iconFont, 0L, null, null, 0L, 0, false,
                        0, 0, null, null, composer, 3078, 0, 130994
                    )
                    // This q(true) closes the first button's box before the menu anchor box opens.
                    composer.q(true)
                    // The 4f value serves twice: as a padding value on the anchor box and as the y
                    // part of the dropdown's packed offset.
                    val menuOffsetY = 4f
                    val menuAnchorModifier = androidx.compose.foundation.layout.c_2.s(
                        modifierRoot, 0.0f, 0.0f, menuOffsetY, 0.0f, 11
                    )
                    val anchorPolicy = androidx.compose.foundation.layout.p_2.e(androidx.compose.ui.d_2.a, false)
                    val anchorKeyHash = composer.T.hashCode()
                    val anchorLocals = composer.l()
                    val anchorBoxModifier = androidx.compose.ui.a_2.c(composer, menuAnchorModifier)
                    // The anchor box reuses nodeFactory and the setters taken for the first box,
                    // but reads its own key hash.
                    composer.c0()
                    if (composer.S) {
                        composer.k(nodeFactory)
                    } else {
                        composer.m0()
                    }
                    d0_2.u(composer, anchorPolicy, setMeasurePolicy)
                    d0_2.u(composer, anchorLocals, setLocals)
                    if (composer.S || composer.M() != anchorKeyHash) {
                        ComposeOutlines.applyCompositeKeyHash(anchorKeyHash, composer, anchorKeyHash, setKeyHash)
                    }
                    d0_2.u(composer, anchorBoxModifier, setModifier)
                    // The second button gets its own interaction source, so pressing one button
                    // never changes the other's 0.5f/1.0f value.
                    val cachedMenuSource = composer.M()
                    val menuInteraction = (if (cachedMenuSource == emptySlot)
                        ComposeOutlines.rememberInteractionSource(composer) else cachedMenuSource)
                            as androidx.compose.foundation.interaction.m_2
                    val menuPressed = i0_2.a(menuInteraction, composer)
                    val menuSized = k2_2.j(modifierRoot, buttonSize)
                    var onOpenMenu = composer.M()
                    if (onOpenMenu == emptySlot) {
                        // StateUpdateAction on menuExpanded with tag 26, built once under the same
                        // emptySlot-only rule as onAction.
                        onOpenMenu = StateUpdateAction(menuExpanded, 26)
                        composer.j0(onOpenMenu)
                    }
                    val menuButtonModifier = androidx.compose.ui.draw.h_2.a(
                        androidx.compose.foundation.q_2.i(
                            menuSized,
                            menuInteraction, null, false, null, onOpenMenu as Function0<*>, 28
                        ),
                        if (menuPressed.value as Boolean) 0.5f else 1.0f
                    )
                    val menuBoxPolicy = androidx.compose.foundation.layout.p_2.e(center, false)
                    val menuKeyHash = composer.T.hashCode()
                    val menuLocals = composer.l()
                    val menuBoxModifier = androidx.compose.ui.a_2.c(composer, menuButtonModifier)
                    composer.c0()
                    if (composer.S) {
                        composer.k(nodeFactory)
                    } else {
                        composer.m0()
                    }
                    d0_2.u(composer, menuBoxPolicy, setMeasurePolicy)
                    d0_2.u(composer, menuLocals, setLocals)
                    if (composer.S || composer.M() != menuKeyHash) {
                        ComposeOutlines.applyCompositeKeyHash(menuKeyHash, composer, menuKeyHash, setKeyHash)
                    }
                    d0_2.u(composer, menuBoxModifier, setModifier)
                    t9_2.b(
                        "\ue602", null, iconColor, ke.b(28), null, null, iconFont, 0L, null, null, 0L, 0, false, 0,
                        0, null, null, composer, 3078, 0, 130994
                    )
                    // This closes the menu button's box; the dropdown that follows is emitted
                    // inside the anchor box, after the button.
                    composer.q(true)
                    // expanded is read on every pass, so changes to menuExpanded take effect the
                    // next time this runs.
                    val expanded = menuExpanded.value as Boolean
                    var onDismissMenu = composer.M()
                    if (onDismissMenu == emptySlot) {
                        onDismissMenu = StateUpdateAction(menuExpanded, 27)
                        composer.j0(onDismissMenu)
                    }
                    // Worked offset: floatToRawIntBits(0f) is 0, so the high half is 0;
                    // floatToRawIntBits(4f) is 0x40800000, giving 0x0000000040800000. The menu
                    // body is ComposeContentLambda with tag 6 over menuExpanded and menuSelection,
                    // dismissed through a StateUpdateAction with tag 27.
                    w_2.a(
                        expanded, onDismissMenu as Function0<*>, null,
                        // offset x = 0, y = menuOffsetY packed into one long
                        (java.lang.Float.floatToRawIntBits(0f).toLong() shl 32) or
                                (java.lang.Float.floatToRawIntBits(menuOffsetY).toLong() and 0xffffffffL),
                        null, null, v0.e_2.a(12f), t_2.f, 0.0f, 0.0f, null,
                        f1.r_2.e(
                            -955086634,
                            MenuItemsLambda(menuExpanded as MutableState<Boolean>, menuSelection as MutableState<Boolean>), composer
                        ),
                        composer, 12586032, 48, 1844
                    )
                    // Closes the anchor box opened before the menu button.
                    composer.q(true)
                } else {
                    composer.S()
                }
            }
            else -> {
                // SettingsSection item for the data update action
                val coroutineScope = first as kotlinx.coroutines.w_2
                // context and coroutineScope are only captured by the click action; nothing else
                // in this branch reads them.
                val context = second as Context
                val updating: v3_2<*> = third as o1_2<*>
                val changed = changedArg as Int
                // Same flag test as in branch 1.
                val shouldCompose = (changed and 0x11) != 16
                val composer = composerArg as u_2
                if (composer.P(changed and 1, shouldCompose)) {
                    val title = sc.b(composer, R.string.settings_data_update)
                    val subtitle: String?
                    if (updating.value as Boolean) {
                        subtitle = androidx.compose.ui.platform.u0_2.i(
                            composer, 1684511028,
                            R.string.settings_updating, composer, false
                        )
                    } else {
                        composer.Y(680320435)
                        composer.q(false)
                        subtitle = null
                    }
                    // Only coroutineScope and context are checked with h; the updating holder is
                    // captured but not checked, so a new holder alone reuses the old onClick.
                    val inputsChanged = composer.h(coroutineScope) or composer.h(context)
                    var onClick = composer.M()
                    if (inputsChanged || onClick == androidx.compose.runtime.m_2.a) {
                        // The o_2 object with tag 14 captures coroutineScope, updating and context
                        // in that order.
                        onClick = androidx.compose.runtime.o_2(coroutineScope, updating, context, 14)
                        composer.j0(onClick)
                    }
                    // Passes the title, the nullable subtitle, 0L and onClick, so the row's
                    // subtitle disappears as soon as updating turns false.
                    SettingsScreenKt.SettingsActionItem(title, subtitle, 0L, onClick as Function0<*>, composer, 0, 4)
                } else {
                    composer.S()
                }
            }
        }
        // Unit is returned for every kind, including when composing was skipped.
        return Unit
    }
}
