/*
 * Serves two composable bodies through one three-argument function, selected by the caseIndex that
 * each constructor fixes. The untyped slots are cast back per case inside invoke. The second
 * argument is the Composer and the third the changed-flags Int, while the first is read as a
 * BoxScope only in case 1. Both cases derive a check from the flags and call runtime.S() instead
 * of writing content when runtime.P returns false. Case 1 picks a progress box, an empty state or
 * a list from the loading and refreshing states and the list's emptiness.
 */
package com.renvavik.maiot_android.ui.components.layouts

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.k2_2
import androidx.compose.material3.s6_2
import androidx.compose.material3.t9_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.d0_2
import androidx.compose.runtime.u_2
import com.google.android.gms.internal.mlkit_common.ac
import com.google.android.gms.internal.mlkit_common.j0_2
import com.google.android.gms.internal.mlkit_common.ke
import app.adapter.HashUtils
import theme.AppColors
import com.renvavik.maiot_android.ui.components.DispatchingAction
import com.renvavik.maiot_android.ui.components.inputs.FocusAndListLambda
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
import androidx.compose.runtime.g
import androidx.compose.runtime.j0
import androidx.compose.runtime.j

/**
 * Composable content shared by two layouts.
 *
 * Case 0 writes a row of texts and clickable links, case 1 writes the content of a
 * pull-to-refresh box: a progress indicator, an empty state or the item list.
 */
class InputLayoutContent private constructor(
    private val caseIndex: Int,
    private val startDestination: () -> Unit,
    private val text: Any?,
    private val routeKey: Any?,
    private val content: Any?,
    private val params: Any?,
    private val args: Any?,
) : (Any, Any, Any) -> Unit {

    /**
     * Creates the text and link row.
     */
    constructor(
        text: String,
        routeKey: String,
        content: String,
        params: String,
        startDestination: () -> Unit,
        args: () -> Unit,
    ) : this(
        caseIndex = 0,
        startDestination = startDestination,
        text = text,
        routeKey = routeKey,
        content = content,
        params = params,
        args = args,
    )

    /**
     * Creates the pull-to-refresh content.
     */
    constructor(
        startDestination: () -> Unit,
        text: MutableState<*>,
        routeKey: MutableState<*>,
        content: (String) -> Unit,
        params: MutableState<*>,
        args: MutableState<*>,
    ) : this(
        caseIndex = 1,
        startDestination = startDestination,
        text = text,
        routeKey = routeKey,
        content = content,
        params = params,
        args = args,
    )

    /**
     * Writes the selected content.
     */
    override fun invoke(
        value: Any,
        value2: Any,
        value3: Any,
    ) {
        when (caseIndex) {
            0 -> {
                val title = text as String
                val privacyNotice = routeKey as String
                val privacyLink = content as String
                val clickableText = params as String
                val onPrivacyClick = args as () -> Unit
                val composer = value2 as Composer
                val changed = value3 as Int
                // Example: changed 16 gives 16 and 0x11 = 16, so needsInit is false; changed 17 or
                // 0 gives true.
                val needsInit = (changed and 0x11) != 16
                val key = changed and 1
                val runtime = composer as u_2
                if (runtime.P(key, needsInit)) {
                    val fontSize = ke.b(13)
                    val textColor = AppColors.textColor
                    // The four strings alternate plain text and link. Title and privacyLink are
                    // plain in AppColors.textColor, privacyNotice calls startDestination, and
                    // clickableText calls onPrivacyClick; all four get ke.b(13) as font size.
                    t9_2.b(title, null, textColor, fontSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, runtime, 3072, 0, 131058)
                    val linkFontSize = ke.bPacked(13)
                    Text(privacyNotice, startDestination, null, 0L, linkFontSize, runtime, 24576)
                    t9_2.b(privacyLink, null, textColor, ke.b(13), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, runtime, 3072, 0, 131058)
                    Text(clickableText, onPrivacyClick, null, 0L, ke.bPacked(13), runtime, 24576)
                } else {
                    runtime.S()
                }
            }
            else -> {
                val items = text as State<*>
                val secondaryState = routeKey as State<*>
                val onItemClick = content as (String) -> Unit
                val isLoading = params as State<*>
                val isRefreshing = args as State<*>
                val scaffold = value as BoxScope
                val composer = value2 as Composer
                var changed = value3 as Int
                // When bits 1 and 2 of changed are both clear, they are filled with 4 or 2
                // depending on runtime.f(scaffold) before the check below.
                if ((changed and 6) == 0) {
                    changed = changed or (if ((composer as u_2).f(scaffold)) 4 else 2)
                }
                // Example: changed 18 gives 18 and 0x13 = 18, so needsInit is false; changed 4
                // gives 0, so needsInit is true.
                val needsInit = (changed and 0x13) != 18
                val key = changed and 1
                val runtime = composer as u_2
                if (runtime.P(key, needsInit)) {
                    val loading = isLoading.value as Boolean
                    val modifier = androidx.compose.ui.r_2.a
                    val center = androidx.compose.ui.d_2.e
                    // Because && binds tighter than ||, a non-empty list is always shown, and the
                    // progress box appears only when the list is empty and loading or refreshing
                    // is true. Example: loading true with one item still shows the list.
                    if (!loading && !(isRefreshing.value as Boolean) || !(items.value as List<*>).isEmpty()) {
                        val empty = (items.value as List<*>).isEmpty()
                        val emptyMarker = androidx.compose.runtime.m_2.a
                        if (empty) {
                            // Each branch starts with runtime.Y under its own constant and ends
                            // with runtime.q(false); keep these paired when editing a branch.
                            runtime.Y(2061424219)
                            val onRefresh = startDestination
                            val callbackChanged = runtime.f(onRefresh)
                            var remembered = runtime.M()
                            // The stored DispatchingAction wrapping startDestination is reused
                            // unless runtime.f reports a changed startDestination or runtime.M()
                            // returns the m_2.a marker.
                            if (callbackChanged || remembered === emptyMarker) {
                                remembered = DispatchingAction(22, onRefresh)
                                runtime.j0(remembered)
                            }
                            val onEmptyClick = remembered as () -> Unit
                            // The empty state gets the remembered click and a modifier aligned
                            // with center inside the box.
                            ac.a(0, runtime, with(scaffold) { modifier.align(center) }, onEmptyClick, false)
                            runtime.q(false)
                        } else {
                            runtime.Y(2061782951)
                            val fillSize = k2_2.c
                            // The same 20f feeds the list modifier, the content padding and the
                            // item arrangement, so changing it moves all three.
                            val spacing = 20f
                            val listModifier = androidx.compose.foundation.layout.c_2.q(fillSize, spacing, 0.0f, 2)
                            val contentPadding = androidx.compose.foundation.layout.c_2.d(5, spacing, spacing)
                            val arrangement = androidx.compose.foundation.layout.k_2.g(spacing)
                            // Non-short-circuit or makes runtime.f run for all three inputs on
                            // every pass; with || the later calls would be skipped once one
                            // returns true.
                            val stateChanged = runtime.f(items) or runtime.f(secondaryState) or runtime.f(onItemClick)
                            var remembered = runtime.M()
                            if (stateChanged || remembered === emptyMarker) {
                                // The list content is rebuilt whenever items, secondaryState or
                                // onItemClick changes, and otherwise reused.
                                remembered = FocusAndListLambda(1, items, secondaryState, onItemClick)
                                runtime.j0(remembered)
                            }
                            j0_2.a(listModifier, null, contentPadding, false, arrangement, null, null, false, remembered as Function1<Any?, Unit>, runtime, 24966, 234)
                            runtime.q(false)
                        }
                    } else {
                        runtime.Y(2060785991)
                        val fillSize = k2_2.c
                        val measurePolicy = androidx.compose.foundation.layout.p_2.e(center, false)
                        // The progress box is emitted inline. After runtime.c0(), it calls
                        // runtime.k(constructor) when runtime.S is true and runtime.m0()
                        // otherwise. It then sets the measure policy, locals, key hash and
                        // modifier, in that order.
                        val hashCode = runtime.T.hashCode()
                        val localMap = runtime.l()
                        val materialized = androidx.compose.ui.a_2.c(runtime, fillSize)
                        val constructor = androidx.compose.ui.node.m_2.b
                        runtime.c0()
                        if (runtime.S) {
                            runtime.k(constructor)
                        } else {
                            runtime.m0()
                        }
                        d0_2.u(runtime, measurePolicy, androidx.compose.ui.node.m_2.f)
                        d0_2.u(runtime, localMap, androidx.compose.ui.node.m_2.e)
                        val setKeyHash = androidx.compose.ui.node.m_2.g
                        // The key hash is written only when runtime.S is true or runtime.M()
                        // differs from hashCode.
                        if (runtime.S || runtime.M() != hashCode) {
                            HashUtils.updateKeyHash(hashCode, runtime, hashCode, setKeyHash)
                        }
                        d0_2.u(runtime, materialized, androidx.compose.ui.node.m_2.d)
                        // The indicator is sized with 36f and drawn in AppColors.indicatorColor.
                        s6_2.b(0.0f, 0, 6, 28, AppColors.indicatorColor, 0L, runtime, k2_2.j(modifier, 36f))
                        // runtime.q(true) pairs with runtime.c0() and runtime.q(false) with the
                        // runtime.Y at the branch start, and they must come in this order.
                        runtime.q(true)
                        runtime.q(false)
                    }
                } else {
                    runtime.S()
                }
            }
        }
    }
}
