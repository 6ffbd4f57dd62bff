/*
 * Packs twenty lambda bodies into one Function2 object. The constructor stores a selector and two
 * captured values. Each invoke call switches on the selector, casts the captured values and the
 * two call arguments to the types that branch expects, and runs it. Most branches draw UI for the
 * device, recorder, BLE and profile screens: some forward to a screen function with the composer
 * from p1, others build rows, columns, texts and buttons inline when the p2 flags allow it. One
 * branch updates a collection or writer from p1 and p2, one returns what CombinedContext.a yields,
 * and the rest return the shared unit value.
 */
package androidx.compose.runtime

import android.content.Context

import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.material3.f9_2
import androidx.compose.material3.t9_2
import androidx.compose.material3.y6_2

import imageloading.SingletonAsyncImageKt

import com.google.android.gms.internal.mlkit_common.ec
import com.google.android.gms.internal.mlkit_common.ke
import com.google.android.gms.internal.mlkit_vision_barcode.rc
import com.google.android.gms.internal.mlkit_vision_barcode.sc
import com.google.android.gms.internal.mlkit_vision_barcode.wd
import com.renvavik.maiot_android.ui.components.dialogs.DialogState
import com.renvavik.maiot_android.ui.components.layouts.TopBarKt
import com.renvavik.maiot_android.ui.screens.device.DeviceScreenKt
import com.renvavik.maiot_android.ui.screens.products.recorder.RecorderFileAction
import com.renvavik.maiot_android.ui.screens.products.recorder.RecorderScreenAction
import com.renvavik.maiot_android.ui.screens.products.recorder.InfoRow
import com.renvavik.maiot_android.ui.screens.profile.ProfileScreenKt
import com.renvavik.maiot_android.ui.viewmodel.products.ble.BleScanViewModel
import com.renvavik.maiot_android.ui.viewmodel.products.ble.BleSyncViewModel
import com.renvavik.maiot_android.ui.viewmodel.products.ble.BleTestViewModel
import com.renvavik.maiot_android.ui.viewmodel.products.ble.BleViewModel
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.FileBrowserState
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.FileBrowserViewModel
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderUiState
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderViewModel
import com.renvavik.maiot_android.utils.ContextHolder

import kotlin.coroutines.CoroutineContext

import model.DeviceItem
import com.renvavik.maiot_android.ui.screens.profile.BleConnectionScreen
import com.renvavik.maiot_android.ui.screens.profile.BleScanScreen
import com.renvavik.maiot_android.ui.screens.profile.BleSyncScreen
import com.renvavik.maiot_android.ui.screens.profile.BleTestScreen
import com.renvavik.maiot_android.ui.screens.profile.ProfileMenuItem
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.items
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.pathSegments
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.title
import theme.AppColors

/**
 * Bodies of several two-argument lambdas, chosen by [selector] and bound to [first] and [second].
 */
class ComposeLambda(val selector: Int, val first: Any?, val second: Any?) :
    Function2<Any?, Any?, Any?> {

    /**
     * Alternate constructor that takes the captured values first and the selector last. The arity
     * argument is accepted but dropped, so two instances that differ only in arity behave the
     * same.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(first: Any?, second: Any?, arity: Int, selector: Int) : this(selector, first, second)

    /**
     * Dispatches on selector. Every cast below throws when the captured values or arguments do not
     * match the branch, and a null p1 or p2 fails the non-nullable casts to Int or to the composer
     * type. Only branch 18 returns a value of its own; all others return the unit object read at
     * the top.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // These four values are read once per call, before the selector is examined, and shared by
        // the branches that need them. The modifier value is the starting point that every inline
        // layout below extends.
        val centerVertically = androidx.compose.ui.d_2.k
        val modifier = androidx.compose.ui.r_2.a
        val empty = m_2.a
        val unit = d8.p_2.a
        when (this.selector) {
            // Branches 1, 2, 4, 6, 8, 11, 13 to 16 and the default only forward. They cast the
            // captured pair, take the composer from p1 and pass both on with a constant from
            // d0_2.x; p2 is never read in those branches.
            3 -> {
                val description = first as String
                val imageState = second as o1_2<*>
                val composer = p1 as n_2
                val changed = p2 as Int
                // All inline branches share this gate. shouldRender is false only when the two low
                // bits of changed equal 2: for example, changed 2 or 6 gives false, while 0, 1 or
                // 3 gives true. P receives it together with the lowest bit, and when P returns
                // false only S is called.
                val shouldRender = (changed and 3) != 2
                val impl = composer as u_2
                if (impl.P(changed and 1, shouldRender)) {
                    // The image model is whatever the state holder holds at the moment this branch
                    // runs, so it is read again on every pass.
                    val model = imageState.value
                    // The 8 passed to c_2.o is applied first and k2_2.c is chained after it;
                    // swapping them changes the order in which the two modifiers act.
                    val imageModifier = androidx.compose.foundation.layout.c_2.o(modifier, 8f)
                        .then(androidx.compose.foundation.layout.k2_2.c)
                    val appContext = ContextHolder.context
                    // The same no_device drawable is loaded twice and passed as the two painter
                    // arguments after the modifier. That one image therefore stands in both while
                    // the model loads and when loading fails.
                    SingletonAsyncImageKt.AsyncImage_ylYTKUw(model, description, imageModifier, rc.a(com.renvavik.maiot_android.R.drawable.no_device, impl, 0), rc.a(com.renvavik.maiot_android.R.drawable.no_device, impl, 0), null, null, null, null, null, androidx.compose.ui.layout.i_2.b, 0.0f, null, 0, impl, 384, 6, 15328)
                } else {
                    impl.S()
                }
                return unit
            }
            4 -> {
                // Forwards the dialog state and its dismiss callback with the composer from p1; p2
                // is not read.
                val dialogState = first as DialogState
                val onDismiss = second as Function0<Unit>
                val composer = p1 as n_2
                ec.c(dialogState, onDismiss, composer, d0_2.x(1))
                return unit
            }
            6 -> {
                val deviceItem = first as DeviceItem
                val onClick = second as Function0<Unit>
                val composer = p1 as n_2
                DeviceScreenKt.DeviceItemCard(deviceItem, onClick, composer, d0_2.x(1))
                return unit
            }
            8 -> {
                val label = first as String
                val value = second as String
                val composer = p1 as n_2
                InfoRow(label, value, composer, d0_2.x(7))
                return unit
            }
            9 -> {
                val browserState = first as FileBrowserState
                val viewModel = second as FileBrowserViewModel
                val composer = p1 as n_2
                val changed = p2 as Int
                val shouldRender = (changed and 3) != 2
                val impl = composer as u_2
                if (impl.P(changed and 1, shouldRender)) {
                    // The row is filled to full width through k2_2.c with 1.0 and given 16 and 10
                    // through c_2.p. It holds the back arrow, the path text and the item count.
                    val rowModifier = androidx.compose.foundation.layout.c_2.p(androidx.compose.foundation.layout.k2_2.c(modifier, 1.0f), 16f, 10f)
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
                    // The back arrow appears only past the first segment: a single segment shows
                    // none, while two or more show it. Its click action is a RecorderFileAction
                    // holding viewModel and 19, cached like the other actions here.
                    if (browserState.pathSegments.size > 1) {
                        impl.Y(85664751)
                        val arrowSize = ke.b(18)
                        val arrowColor = AppColors.Primary
                        val fontWeight = androidx.compose.ui.text.font.u_2.h
                        val invalid = impl.h(viewModel)
                        var onBack = impl.M()
                        if (invalid || onBack === empty) {
                            onBack = RecorderFileAction(viewModel, 19)
                            impl.j0(onBack)
                        }
                        t9_2.b("←", androidx.compose.foundation.layout.c_2.s(androidx.compose.foundation.q_2.j(7, modifier, null, onBack as Function0<Unit>, false), 0.0f, 0.0f, 8f, 0.0f, 11), arrowColor, arrowSize, null, fontWeight, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, impl, 199686, 0, 131024)
                        impl.q(false)
                    } else {
                        impl.Y(86136571)
                        impl.q(false)
                    }
                    // The path text is built from all segments with the " / " separator; for
                    // example, the segments root and rec would give "root / rec".
                    val path = e8.o_2.z(browserState.pathSegments, " / ", null, null, null, 62)
                    val pathSize = ke.b(13)
                    val pathColor = AppColors.TextSecondary
                    // weight(1f) argument check
                    if (!(1.0f > 0.0)) {
                        val message = a0.n_2.k("invalid weight ", 1.0f, "; must be greater than zero")
                        throw IllegalArgumentException(message.toString())
                    }
                    // The path text takes the weighted leftover width, so the count text after it
                    // keeps its place at the row's end.
                    t9_2.b(path, LayoutWeightElement(if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else 1.0f, true), pathColor, pathSize, null, null, null, 0L, null, null, 0L, 2, false, 1, 0, null, null, impl, 3072, 3120, 120816)
                    // The count covers every entry in items: 3 entries give "3" followed by the
                    // suffix character, and an empty list gives 0.
                    val countText = browserState.items.size.toString() + "项"
                    val countSize = ke.b(12)
                    t9_2.b(countText, null, AppColors.TextHint, countSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, impl, 3072, 0, 131058)
                    impl.q(true)
                } else {
                    impl.S()
                }
                return unit
            }
            10 -> {
                val viewModel = first as RecorderViewModel
                val uiState = second as o1_2<*>
                val composer = p1 as n_2
                val changed = p2 as Int
                val shouldRender = (changed and 3) != 2
                val impl = composer as u_2
                if (impl.P(changed and 1, shouldRender)) {
                    impl.Y(2011478906)
                    val title = (uiState.value as RecorderUiState).title
                    // The title falls back to the nav_smart_recorder string when v8.g_2.y returns
                    // true for the stored title; otherwise the stored title is used as is. The Y
                    // and q(false) pair wraps only this lookup.
                    val finalTitle = if (v8.g_2.y(title)) sc.b(impl, com.renvavik.maiot_android.R.string.nav_smart_recorder) else title
                    impl.q(false)
                    val invalid = impl.h(viewModel)
                    var onBack = impl.M()
                    // A RecorderScreenAction holding viewModel and 3 is built once per viewModel
                    // and passed to the top bar as its back handler.
                    if (invalid || onBack === empty) {
                        onBack = RecorderScreenAction(viewModel, 3)
                        impl.j0(onBack)
                    }
                    TopBarKt.AppTopBar(finalTitle, null, onBack as Function0<Unit>, null, null, false, 0L, 0L, impl, 0, 250)
                } else {
                    impl.S()
                }
                return unit
            }
            11 -> {
                val onBack = first as Function0<Unit>
                val viewModel = second as BleViewModel
                val composer = p1 as n_2
                ProfileScreenKt.BleConnectionScreen(onBack, viewModel, composer, d0_2.x(1))
                return unit
            }
            13 -> {
                val onBack = first as Function0<Unit>
                val viewModel = second as BleScanViewModel
                val composer = p1 as n_2
                ProfileScreenKt.BleScanScreen(onBack, viewModel, composer, d0_2.x(1))
                return unit
            }
            14 -> {
                val onBack = first as Function0<Unit>
                val viewModel = second as BleSyncViewModel
                val composer = p1 as n_2
                ProfileScreenKt.BleSyncScreen(onBack, viewModel, composer, d0_2.x(1))
                return unit
            }
            15 -> {
                val onBack = first as Function0<Unit>
                val viewModel = second as BleTestViewModel
                val composer = p1 as n_2
                ProfileScreenKt.BleTestScreen(onBack, viewModel, composer, d0_2.x(1))
                return unit
            }
            16 -> {
                val label = first as String
                val value = second as f1.q_2
                val composer = p1 as n_2
                ProfileScreenKt.ProfileMenuItem(label, value, composer, d0_2.x(49))
                return unit
            }
            // Kinds 0 and 18 read library internals and kinds 1, 2, 5, 7, 12, 17 and 19 name pieces no file holds; they wait in pending/ (README).
            0, 1, 2, 5, 7, 12, 17, 18, 19 -> throw IllegalArgumentException("ComposeLambda kind $selector")
            else -> {
                // Any selector outside 0 to 19, including a negative one, ends here and passes the
                // navigation object and route to wd.a.
                val navController = first as androidx.navigation.u0_2
                val route = second as String
                val composer = p1 as n_2
                wd.a(navController, route, composer, d0_2.x(1))
                return unit
            }
        }
    }
}
