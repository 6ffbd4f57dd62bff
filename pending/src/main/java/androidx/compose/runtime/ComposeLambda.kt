// Branches of androidx/compose/runtime/ComposeLambda.kt left out of src/main/java (the rest of the file is back there), kept verbatim.
package androidx.compose.runtime

import cards.CardContents
import com.google.android.gms.internal.mlkit_common.te
import com.renvavik.maiot_android.data.manager.ManagedFile
import com.renvavik.maiot_android.ui.components.ComponentItem
import com.renvavik.maiot_android.ui.components.ComponentsKt
import com.renvavik.maiot_android.ui.components.audio.AudioComponentsKt
import com.renvavik.maiot_android.ui.components.audio.AudioItem
import com.renvavik.maiot_android.ui.screens.device.DeviceScreenAction
import com.renvavik.maiot_android.ui.screens.products.recorder.RecorderCallbackAction
import com.renvavik.maiot_android.ui.screens.products.recorder.RecorderStateAction
import com.renvavik.maiot_android.ui.screens.profile.BleAction
import com.renvavik.maiot_android.ui.viewmodel.device.DeviceUiState
import com.renvavik.maiot_android.ui.viewmodel.device.DeviceViewModel
import com.renvavik.maiot_android.ui.viewmodel.products.ble.BleUiState
import kotlin.coroutines.CombinedContext
import model.SyncState

// runtime.ComposeLambda kind 0, left out: needs Compose runtime's RememberEventDispatcher private collections and SlotWriter (the removeCurrentGroup body: te, b3, x.f).
            0 -> {
                val dispatcher = first as te
                val writer = second as b3
                val slot = p1 as Int
                // Three kinds of p2 are handled: a k_2 is added to dispatcher.k through c; a t2_2
                // is sent to x.f and then to dispatcher.d; a g2_2 is sent to x.f and then has its
                // own d called. Any other p2, including null, falls through with no effect.
                if (p2 is k_2) {
                    (dispatcher.k as androidx.compose.runtime.collection.e_2<Any?>).c(p2)
                } else if (p2 is t2_2) {
                    // A t2_2 whose a field is a q_2 is skipped entirely, so neither x.f nor
                    // dispatcher.d sees it.
                    if (p2.a !is q_2) {
                        // x.f runs before dispatcher.d here and before p2.d below, so the writer
                        // and slot are handled first in both paths.
                        x.f(writer, slot, p2)
                        dispatcher.d(p2)
                    }
                } else if (p2 is g2_2) {
                    x.f(writer, slot, p2)
                    p2.d()
                }
                return unit
            }
// runtime.ComposeLambda kind 1, left out: needs ComponentItem and ComponentsKt.ComponentItemView, which no file holds and of which no member is read, so what the row draws is unknown.
            1 -> {
                val item = first as ComponentItem
                val itemModifier = second as androidx.compose.ui.u_2
                val composer = p1 as n_2
                ComponentsKt.ComponentItemView(item, itemModifier, composer, d0_2.x(1))
                return unit
            }
// runtime.ComposeLambda kind 2, left out: needs AudioItem and AudioComponentsKt.AudioItemView, which no file holds and of which no member is read.
            2 -> {
                val audioItem = first as AudioItem
                val itemModifier = second as androidx.compose.ui.u_2
                val composer = p1 as n_2
                // Same forwarding shape as branch 1, but 9 is passed to d0_2.x instead of 1.
                AudioComponentsKt.AudioItemView(audioItem, itemModifier, composer, d0_2.x(9))
                return unit
            }
// runtime.ComposeLambda kind 5, left out: needs DeviceScreenAction (kind 0) and DeviceScreenKt.actionButtonContent, which no file holds; the machine-code card's button action and label are not shown anywhere.
            5 -> {
                val machineCode = first as String
                val context = second as Context
                val composer = p1 as n_2
                val changed = p2 as Int
                val shouldRender = (changed and 3) != 2
                val impl = composer as u_2
                if (impl.P(changed and 1, shouldRender)) {
                    // Builds a column inset by 18 and 14. Its first child is a row holding the
                    // machine-code label and an action button; the machine code itself follows at
                    // size 16.
                    val columnModifier = androidx.compose.foundation.layout.c_2.p(modifier, 18f, 14f)
                    val columnPolicy = androidx.compose.foundation.layout.a0_2.a(androidx.compose.foundation.layout.k_2.c, androidx.compose.ui.d_2.m, impl, 0)
                    val columnHash = java.lang.Long.hashCode(impl.T)
                    val columnLocals = impl.l()
                    val columnMaterialized = androidx.compose.ui.a_2.c(impl, columnModifier)
                    val constructor = androidx.compose.ui.node.m_2.b
                    // Each layout node follows the same fixed sequence. c0 comes first, then k
                    // with the node constructor when S is true or m0 otherwise. After that, the
                    // measure policy, the locals, the hash and finally the materialized modifier
                    // are written through d0_2.u.
                    impl.c0()
                    if (impl.S) { impl.k(constructor) } else { impl.m0() }
                    val setPolicy = androidx.compose.ui.node.m_2.f
                    d0_2.u(impl, columnPolicy, setPolicy)
                    val setLocals = androidx.compose.ui.node.m_2.e
                    d0_2.u(impl, columnLocals, setLocals)
                    val setHash = androidx.compose.ui.node.m_2.g
                    // The hash setter runs only when S is true or M differs from the computed
                    // hash; an unchanged hash on a later pass skips the write.
                    if (impl.S || impl.M() != columnHash) {
                        a0.n_2.u(columnHash, impl, columnHash, setHash)
                    }
                    val setModifier = androidx.compose.ui.node.m_2.d
                    d0_2.u(impl, columnMaterialized, setModifier)
                    // The row uses the k_2.a arrangement with children centered vertically. The 48
                    // passed here is the same value used for the rows in branches 9 and 12.
                    val rowPolicy = androidx.compose.foundation.layout.f2.a(androidx.compose.foundation.layout.k_2.a, centerVertically, impl, 48)
                    val rowHash = java.lang.Long.hashCode(impl.T)
                    val rowLocals = impl.l()
                    val rowMaterialized = androidx.compose.ui.a_2.c(impl, modifier)
                    impl.c0()
                    if (impl.S) { impl.k(constructor) } else { impl.m0() }
                    d0_2.u(impl, rowPolicy, setPolicy)
                    d0_2.u(impl, rowLocals, setLocals)
                    if (impl.S || impl.M() != rowHash) {
                        a0.n_2.u(rowHash, impl, rowHash, setHash)
                    }
                    d0_2.u(impl, rowMaterialized, setModifier)
                    val label = sc.b(impl, com.renvavik.maiot_android.R.string.direct_burn_machine_code)
                    val labelColor = AppColors.TextSecondary
                    val labelSize = ke.b(13)
                    // weight(1f) argument check
                    if (!(1.0f > 0.0)) {
                        val message = a0.n_2.k("invalid weight ", 1.0f, "; must be greater than zero")
                        throw IllegalArgumentException(message.toString())
                    }
                    // Weight 1 with fill true lets the label take the row width left over after
                    // the button, pushing the button to the end. The clamp to Float.MAX_VALUE
                    // leaves 1.0 unchanged.
                    t9_2.b(label, LayoutWeightElement(if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else 1.0f, true), labelColor, labelSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, impl, 3072, 0, 131056)
                    // A new DeviceScreenAction is built when h reports on context, when f reports
                    // on machineCode, or when M returns the value held in empty; j0 then receives
                    // it so later passes reuse it. The Boolean or here is not short-circuit, so
                    // both checks run every time.
                    val invalid = impl.h(context) or impl.f(machineCode)
                    var onClick = impl.M()
                    if (invalid || onClick === empty) {
                        onClick = DeviceScreenAction(context, machineCode, 0)
                        impl.j0(onClick)
                    }
                    val defaultPadding = androidx.compose.material3.c0_2.a
                    val buttonColor = AppColors.Primary
                    val transparent = androidx.compose.ui.graphics.t_2.l
                    // Colors come from the c0_2.d result for the u0_2.a value, with transparent in
                    // three slots and Primary in the second, so only that slot is colored.
                    val buttonColors = androidx.compose.material3.c0_2.d(impl.j(androidx.compose.material3.u0_2.a) as androidx.compose.material3.s0_2)
                        .a(transparent, buttonColor, transparent, transparent)
                    // The values 8 and 0 are passed to a2_2 as horizontal, vertical, horizontal,
                    // vertical, giving 8 on the sides and nothing above or below.
                    val horizontalPadding = 8f
                    val verticalPadding = 0f
                    y6_2.i(onClick as Function0<Unit>, null, false, null, buttonColors, null, null, androidx.compose.foundation.layout.a2_2(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding), null, DeviceScreenKt.actionButtonContent, impl, 817889280, 366)
                    // The first q(true) follows the row's children and the second follows the
                    // machine-code text, so the two pair with the two c0 calls in reverse order.
                    // Moving either one changes which node the code text lands in.
                    impl.q(true)
                    val codeColor = AppColors.TextPrimary
                    val codeSize = ke.b(16)
                    val fontWeight = androidx.compose.ui.text.font.u_2.h
                    t9_2.b(machineCode, androidx.compose.foundation.layout.k2_2.c(modifier, 1.0f), codeColor, codeSize, null, fontWeight, androidx.compose.ui.text.font.j.c, 0L, null, null, 0L, 0, false, 0, 0, null, null, impl, 199728, 0, 130960)
                    impl.q(true)
                } else {
                    impl.S()
                }
                return unit
            }
// runtime.ComposeLambda kind 7, left out: needs a sync-state form of DeviceUiState (syncState, enum SyncState SYNCING/NO_CARD/FAILED/SUCCESS) and DeviceScreenKt.retryButtonContent, which no file holds; the device catalog's running state carries no sync state.
            7 -> {
                val viewModel = first as DeviceViewModel
                val uiState = second as o1_2<*>
                val composer = p1 as n_2
                val changed = p2 as Int
                val shouldRender = (changed and 3) != 2
                val impl = composer as u_2
                if (impl.P(changed and 1, shouldRender)) {
                    // Maps the sync state to a message. SYNCING, NO_CARD and FAILED each pick a
                    // string, while SUCCESS or a null state show nothing. For example, FAILED
                    // shows its message in Primary plus the retry button, while SYNCING shows only
                    // its message in TextSecondary.
                    val syncState = (uiState.value as DeviceUiState).syncState
                    val resId = when (syncState) {
                        SyncState.SYNCING -> com.renvavik.maiot_android.R.string.mg_auto_syncing
                        SyncState.NO_CARD -> com.renvavik.maiot_android.R.string.mg_auto_card_unavailable
                        SyncState.FAILED -> com.renvavik.maiot_android.R.string.mg_auto_sync_failed
                        SyncState.SUCCESS -> null
                        null -> null
                    }
                    if (resId != null) {
                        // Each conditional part passes its own constant to Y and ends with
                        // q(false), even when it draws nothing, so both outcomes keep the same
                        // call shape.
                        impl.Y(525741561)
                        t9_2.b(sc.b(impl, resId), androidx.compose.foundation.layout.c_2.s(androidx.compose.ui.r_2.a, 0.0f, 14f, 0.0f, 0.0f, 13), if ((uiState.value as DeviceUiState).syncState == SyncState.FAILED) AppColors.Primary else AppColors.TextSecondary, 0L, null, null, null, 0L, null, h2.k_2(3), 0L, 0, false, 0, 0, null, null, impl, 48, 0, 130552)
                        impl.q(false)
                    } else {
                        impl.Y(526100975)
                        impl.q(false)
                    }
                    // uiState.value is read again here instead of reusing syncState, so this check
                    // sees whatever the holder returns at this moment.
                    if ((uiState.value as DeviceUiState).syncState == SyncState.FAILED) {
                        impl.Y(526172647)
                        val invalid = impl.h(viewModel)
                        var retry = impl.M()
                        if (invalid || retry === empty) {
                            // The cached action is a reference bound to the retrySync method of
                            // viewModel. It is rebuilt only when h reports on viewModel or M
                            // returns the value held in empty.
                            val reference = androidx.compose.ui.focus.g_2(0, viewModel, DeviceViewModel::class.java, "retrySync", "retrySync()V", 0, 3)
                            impl.j0(reference)
                            retry = reference
                        }
                        y6_2.i(retry as Function0<Unit>, null, false, null, null, null, null, null, null, DeviceScreenKt.retryButtonContent, impl, 805306368, 510)
                        impl.q(false)
                    } else {
                        impl.Y(526364847)
                        impl.q(false)
                    }
                } else {
                    impl.S()
                }
                return unit
            }
// runtime.ComposeLambda kind 12, left out: needs BleViewModel's state row: BleUiState.servicesReady/rate, BleAction kind 8 and ProfileScreenKt.connectedButtonContent name a BLE state and action form no file holds.
            12 -> {
                val viewModel = first as BleViewModel
                val bleState = second as v3_2<*>
                val composer = p1 as n_2
                val changed = p2 as Int
                val shouldRender = (changed and 3) != 2
                val impl = composer as u_2
                if (impl.P(changed and 1, shouldRender)) {
                    val horizontalPadding = 12f
                    val rowModifier = androidx.compose.foundation.layout.c_2.o(modifier, horizontalPadding)
                    val rowPolicy = androidx.compose.foundation.layout.f2.a(androidx.compose.foundation.layout.k_2.a, centerVertically, impl, 48)
                    val rowHash = java.lang.Long.hashCode(impl.T)
                    val rowLocals = impl.l()
                    val rowMaterialized = androidx.compose.ui.a_2.c(impl, rowModifier)
                    val constructor = androidx.compose.ui.node.m_2.b
                    impl.c0()
                    if (impl.S) { impl.k(constructor) } else { impl.m0() }
                    d0_2.u(impl, rowPolicy, androidx.compose.ui.node.m_2.f)
                    d0_2.u(impl, rowLocals, androidx.compose.ui.node.m_2.e)
                    val setHash = androidx.compose.ui.node.m_2.g
                    if (impl.S || impl.M() != rowHash) {
                        a0.n_2.u(rowHash, impl, rowHash, setHash)
                    }
                    d0_2.u(impl, rowMaterialized, androidx.compose.ui.node.m_2.d)
                    // connectionState is an Int. A value of 1 gives the connecting label, and 2
                    // gives one of two labels depending on servicesReady. Any other value,
                    // including 0 or a negative number, gives the disconnected label.
                    val status = (bleState.value as BleUiState).connectionState
                    val statusStr = when (status) {
                        1 -> "连接中..."
                        2 -> if ((bleState.value as BleUiState).servicesReady) "已就绪" else "已连接(发现服务中)"
                        else -> "未连接"
                    }
                    // The status text prefixes the chosen label and is drawn at size 14, with 0L
                    // passed as its color argument.
                    t9_2.b("状态: " + statusStr, null, 0L, ke.b(14), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, impl, 3072, 0, 131062)
                    // The rate text and the action button appear only at state 2; at state 1 the
                    // row shows just the status and the weighted gap.
                    if ((bleState.value as BleUiState).connectionState == 2) {
                        impl.Y(871004008)
                        // The 8 passed to k2_2.n goes into an element placed between the status
                        // and the rate text.
                        androidx.compose.foundation.layout.c_2.e(impl, androidx.compose.foundation.layout.k2_2.n(modifier, 8f))
                        val rateStr = "速率: " + (bleState.value as BleUiState).rate
                        val rateSize = ke.b(12)
                        t9_2.b(rateStr, null, AppColors.Primary, rateSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, impl, 3456, 0, 131058)
                        impl.q(false)
                    } else {
                        impl.Y(871224077)
                        impl.q(false)
                    }
                    // weight(1f) argument check
                    if (!(1.0f > 0.0)) {
                        val message = a0.n_2.k("invalid weight ", 1.0f, "; must be greater than zero")
                        throw IllegalArgumentException(message.toString())
                    }
                    // The weighted element comes after the status and the optional rate, so it
                    // absorbs the leftover width and places the button at the row's end.
                    androidx.compose.foundation.layout.c_2.e(impl, LayoutWeightElement(if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else 1.0f, true))
                    if ((bleState.value as BleUiState).connectionState == 2) {
                        impl.Y(871419439)
                        val invalid = impl.h(viewModel)
                        var onClick = impl.M()
                        if (invalid || onClick === empty) {
                            // A BleAction holding viewModel and 8 is cached until h reports on
                            // viewModel or M returns the value held in empty.
                            onClick = BleAction(viewModel, 8)
                            impl.j0(onClick)
                        }
                        val defaultPadding = androidx.compose.material3.c0_2.a
                        val buttonColors = androidx.compose.material3.c0_2.a(androidx.compose.ui.graphics.t_2.g, 0L, 0L, impl, 14)
                        // horizontalPadding 12 is reused: it serves as the row inset above and as
                        // the button's side padding here, with 4 above and below.
                        val verticalPadding = 4f
                        y6_2.b(onClick as Function0<Unit>, null, false, null, buttonColors, null, null, androidx.compose.foundation.layout.a2_2(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding), null, ProfileScreenKt.connectedButtonContent, impl, 817889280, 366)
                        impl.q(false)
                    } else {
                        impl.Y(872278573)
                        impl.q(false)
                    }
                    impl.q(true)
                } else {
                    impl.S()
                }
                return unit
            }
// runtime.ComposeLambda kind 17, left out: needs RecorderStateAction (two-argument form) and ProfileScreenKt.actionButtonContent, which no file holds; the button's label is not shown anywhere.
            17 -> {
                val busyState = first as o1_2<*>
                val targetState = second as o1_2<*>
                val composer = p1 as n_2
                val changed = p2 as Int
                val shouldRender = (changed and 3) != 2
                val impl = composer as u_2
                if (impl.P(changed and 1, shouldRender)) {
                    // enabled is the negation of the Boolean in busyState, so true disables the
                    // button; a null or non-Boolean value makes the cast throw.
                    val enabled = !(busyState.value as Boolean)
                    var onClick = impl.M()
                    // Only the value held in empty triggers creation here, and targetState is not
                    // checked. The action built on the first pass therefore keeps the targetState
                    // captured at that time.
                    if (onClick === empty) {
                        onClick = RecorderStateAction(targetState, 5)
                        impl.j0(onClick)
                    }
                    y6_2.i(onClick as Function0<Unit>, null, enabled, null, null, null, null, null, null, ProfileScreenKt.actionButtonContent, impl, 805306374, 506)
                } else {
                    impl.S()
                }
                return unit
            }
// runtime.ComposeLambda kind 18, left out: needs kotlin's CombinedContext (private in file) and its private writeReplace lambda.
            18 -> {
                // The only branch that returns a computed value. The four arguments are cast to an
                // array of contexts, a u_2, a p_2 and a context element, then handed to
                // CombinedContext.a, and its result goes back to the caller.
                return CombinedContext.a(first as Array<CoroutineContext>, second as kotlin.jvm.internal.u_2, p1 as d8.p_2, p2 as CoroutineContext.Element)
            }
// runtime.ComposeLambda kind 19, left out: needs ManagedFile's row card's content CardContents.cardContent, which no file holds.
            19 -> {
                val onClick = first as Function0<Unit>
                val file = second as ManagedFile
                val composer = p1 as n_2
                val changed = p2 as Int
                val shouldRender = (changed and 3) != 2
                val skipFlag = changed and 1
                val impl = composer as u_2
                if (impl.P(skipFlag, shouldRender)) {
                    // The row is filled to full width, inset by 16 and laid out with the k_2.f
                    // arrangement. It holds a weighted column with the file name above the path,
                    // followed by the f9_2.a card built at the end.
                    val fillModifier = androidx.compose.foundation.layout.k2_2.c(modifier, 1.0f)
                    val spacing = 16f
                    val rowModifier = androidx.compose.foundation.layout.c_2.o(fillModifier, spacing)
                    val rowPolicy = androidx.compose.foundation.layout.f2.a(androidx.compose.foundation.layout.k_2.f, centerVertically, impl, 54)
                    val rowHash = java.lang.Long.hashCode(impl.T)
                    val rowLocals = impl.l()
                    val rowMaterialized = androidx.compose.ui.a_2.c(impl, rowModifier)
                    val constructor = androidx.compose.ui.node.m_2.b
                    impl.c0()
                    if (impl.S) { impl.k(constructor) } else { impl.m0() }
                    val setPolicy = androidx.compose.ui.node.m_2.f
                    d0_2.u(impl, rowPolicy, setPolicy)
                    val setLocals = androidx.compose.ui.node.m_2.e
                    d0_2.u(impl, rowLocals, setLocals)
                    val setHash = androidx.compose.ui.node.m_2.g
                    if (impl.S || impl.M() != rowHash) {
                        a0.n_2.u(rowHash, impl, rowHash, setHash)
                    }
                    val setModifier = androidx.compose.ui.node.m_2.d
                    d0_2.u(impl, rowMaterialized, setModifier)
                    // weight(1f) argument check
                    if (!(1.0f > 0.0)) {
                        val message = a0.n_2.k("invalid weight ", 1.0f, "; must be greater than zero")
                        throw IllegalArgumentException(message.toString())
                    }
                    val weightElement = LayoutWeightElement(if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else 1.0f, true)
                    val columnPolicy = androidx.compose.foundation.layout.a0_2.a(androidx.compose.foundation.layout.k_2.c, androidx.compose.ui.d_2.m, impl, 0)
                    val columnHash = java.lang.Long.hashCode(impl.T)
                    val columnLocals = impl.l()
                    val columnMaterialized = androidx.compose.ui.a_2.c(impl, weightElement)
                    impl.c0()
                    if (impl.S) { impl.k(constructor) } else { impl.m0() }
                    d0_2.u(impl, columnPolicy, setPolicy)
                    d0_2.u(impl, columnLocals, setLocals)
                    if (impl.S || impl.M() != columnHash) {
                        a0.n_2.u(columnHash, impl, columnHash, setHash)
                    }
                    d0_2.u(impl, columnMaterialized, setModifier)
                    val aName = file.name
                    val nameSize = ke.b(16)
                    val fontWeight = androidx.compose.ui.text.font.u_2.h
                    t9_2.b(aName, null, AppColors.TextPrimary, nameSize, null, fontWeight, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, impl, 199680, 0, 131026)
                    // The 4 passed to k2_2.d sets the element placed between the name and the
                    // path.
                    androidx.compose.foundation.layout.c_2.e(impl, androidx.compose.foundation.layout.k2_2.d(modifier, 4f))
                    val aPath = file.path
                    val pathSize = ke.b(12)
                    t9_2.b(aPath, null, AppColors.TextSecondary, pathSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, impl, 3072, 0, 131058)
                    // This q(true) follows the path text and pairs with the column's c0; the one
                    // after the card pairs with the row's c0.
                    impl.q(true)
                    // The click wrapper is rebuilt when f reports on onClick or M returns the
                    // value held in empty, so a new callback from the caller is picked up. The
                    // wrapper is a RecorderCallbackAction holding 12 and onClick.
                    val invalid = impl.f(onClick)
                    var cardClick = impl.M()
                    if (invalid || cardClick === empty) {
                        cardClick = RecorderCallbackAction(12, onClick)
                        impl.j0(cardClick)
                    }
                    // The card receives the clickable modifier, the v0.e_2.a value built from the
                    // same 16 used for the row inset, and a fixed color from z_2.d.
                    f9_2.a(androidx.compose.foundation.q_2.j(7, modifier, null, cardClick as Function0<Unit>, false), v0.e_2.a(spacing), androidx.compose.ui.graphics.z_2.d(4294963430L), 0L, 0.0f, 0.0f, null, CardContents.cardContent, impl, 12583296, 120)
                    impl.q(true)
                } else {
                    impl.S()
                }
                return unit
            }
