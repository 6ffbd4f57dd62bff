/*
 * Renders one of six composable bodies, chosen by index, and each body reads its data from the
 * shared state. Indexes 0 and 1 hand a Boolean and a cached BooleanStateAction to gc.e. Index 2
 * lays out a row with a 24f indicator and loading text. Indexes 3 and 4 build a column with a
 * heading row followed by the final, partial or placeholder transcription text. Any other index
 * shows a nullable String. Each c0 call is matched by a later q(true), and each Y call by a
 * q(false).
 */
package com.renvavik.maiot_android.ui.components.inputs

import androidx.compose.foundation.layout.a0_2
import androidx.compose.foundation.layout.c_2
import androidx.compose.foundation.layout.f2
import androidx.compose.foundation.layout.k2_2
import androidx.compose.foundation.layout.k_2
import androidx.compose.material3.s6_2
import androidx.compose.material3.t9_2
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.d0_2
import androidx.compose.runtime.u_2
import androidx.compose.runtime.M
import androidx.compose.runtime.P
import androidx.compose.runtime.S
import androidx.compose.runtime.T
import androidx.compose.runtime.Y
import androidx.compose.runtime.c0
import androidx.compose.runtime.j0
import androidx.compose.runtime.k
import androidx.compose.runtime.l
import androidx.compose.runtime.m0
import androidx.compose.runtime.q
import androidx.compose.ui.a_2
import androidx.compose.ui.d_2
import androidx.compose.ui.graphics.t_2
import androidx.compose.ui.node.m_2
import androidx.compose.ui.r_2
import androidx.compose.ui.text.font.q_2

import com.google.android.gms.internal.mlkit_common.gc
import com.google.android.gms.internal.mlkit_common.ke

import com.renvavik.maiot_android.BooleanStateAction
import com.renvavik.maiot_android.ui.viewmodel.products.ble.BleTestUiState
import com.renvavik.maiot_android.ui.viewmodel.products.ble.UiState2
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderUiState2
import common.ComposeHelpers
import theme.PackedAppColors as AppColors

/**
 * Composable content selected by [index]; [state] holds the value that content renders.
 */
class VoiceInputContent(
    val state: MutableState<*>,
    val index: Int
) : (Any?, Any?) -> Any? {

    /**
     * The first argument is cast to u_2 and the second to Int, so other types throw
     * ClassCastException. index must match the type held in state: Boolean for 0 and 1,
     * RecorderUiState2 for 2, BleTestUiState for 3, UiState2 for 4, and String or null otherwise.
     */
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val changed = changedArg as Int
        val composer = composerArg as u_2
        // Any index outside 0..4, including negative ones, falls to the else branch and treats
        // state as a nullable String.
        when (index) {
            0 -> {
                // Only the low two bits of changed matter. Bit 1 is passed as is, and the second
                // argument is false only when those bits equal 2. For example, changed = 6 gives
                // P(0, false) and changed = 7 gives P(1, true). When P answers false, only S runs
                // for this index.
                if (composer.P(changed and 1, (changed and 3) != 2)) {
                    // flag is read from state on every call, even when the action comes from M, so
                    // gc.e always gets the current value.
                    val flag = state.value as Boolean
                    var action = composer.M()
                    // When M yields the sentinel m_2.a, a BooleanStateAction is created and passed
                    // to j0. Any other result of M is used as the action itself, so a new object
                    // is built only on the sentinel path.
                    if (action === androidx.compose.runtime.m_2.a) {
                        // Index 0 builds the action with 5 and index 1 with 4. Apart from that
                        // number, the two branches are identical.
                        action = BooleanStateAction(state, 5)
                        composer.j0(action)
                    }
                    gc.e(flag, action as Function0<*>, composer, 48)
                } else {
                    composer.S()
                }
            }
            1 -> {
                if (composer.P(changed and 1, (changed and 3) != 2)) {
                    val flag = state.value as Boolean
                    var action = composer.M()
                    if (action === androidx.compose.runtime.m_2.a) {
                        action = BooleanStateAction(state, 4)
                        composer.j0(action)
                    }
                    gc.e(flag, action as Function0<*>, composer, 48)
                } else {
                    composer.S()
                }
            }
            2 -> {
                if (composer.P(changed and 1, (changed and 3) != 2)) {
                    // size is used twice: as the first value given to c_2.p for the row, and again
                    // in k2_2.j for the indicator. Changing it affects both.
                    val size = 24f
                    val modifier = r_2.a
                    val rowModifier = c_2.p(modifier, size, 16f)
                    val rowPolicy = f2.a(k_2.g(12f), d_2.k, composer, 54)
                    // The key hash, the result of l and the result of a_2.c are all computed
                    // before c0 is called, so they are taken from the composer as it stands before
                    // the node is opened.
                    val keyHash = composer.T.hashCode()
                    val locals = composer.l()
                    val materialized = a_2.c(composer, rowModifier)
                    val createNode = m_2.b
                    composer.c0()
                    // After c0, exactly one of two calls runs: k with m_2.b when S is set, or m0
                    // otherwise.
                    if (composer.S) {
                        composer.k(createNode)
                    } else {
                        composer.m0()
                    }
                    // Policy, locals and the materialized modifier are each applied through d0_2.u
                    // with their own m_2 field (f, e and d). The key hash is handled separately
                    // through g.
                    d0_2.u(composer, rowPolicy, m_2.f)
                    d0_2.u(composer, locals, m_2.e)
                    val setKeyHash = m_2.g
                    // applyKeyHash runs only when S is set or when M's result differs from
                    // keyHash. An equal value skips it. keyHash is passed twice, as given.
                    if (composer.S || composer.M() != keyHash) {
                        ComposeHelpers.applyKeyHash(keyHash, composer, keyHash, setKeyHash)
                    }
                    d0_2.u(composer, materialized, m_2.d)
                    val indicatorModifier = k2_2.j(modifier, size)
                    // The indicator gets its own modifier built from the base r_2.a and size, not
                    // from rowModifier. Its colour is AppColors.accent.
                    s6_2.b(2f, 0, 390, 24, AppColors.accent, 0L, composer, indicatorModifier)
                    // Only loadingText is read from the RecorderUiState2. It is shown at ke.b(14)
                    // in AppColors.textSecondary.
                    val loadingText = (state.value as RecorderUiState2).loadingText
                    val fontSize = ke.b(14)
                    t9_2.b(
                        loadingText, null, AppColors.textSecondary, fontSize, null, null, null, 0L, null, null, 0L,
                        0, false, 0, 0, null, null, composer, 3072, 0, 131058
                    )
                    // Pairs with the c0 call above. The indicator and the text are emitted between
                    // the two calls.
                    composer.q(true)
                } else {
                    composer.S()
                }
            }
            // Index 3 reads BleTestUiState. Index 4 below repeats the same layout for UiState2 and
            // passes different constants to Y.
            3 -> {
                if (composer.P(changed and 1, (changed and 3) != 2)) {
                    val modifier = r_2.a
                    val columnModifier = c_2.o(k2_2.e(k2_2.c(modifier, 1.0f), 80f, 150f), 12f)
                    val columnPolicy = a0_2.a(k_2.c, d_2.m, composer, 0)
                    val columnKeyHash = composer.T.hashCode()
                    val columnLocals = composer.l()
                    val columnMaterialized = a_2.c(composer, columnModifier)
                    val createNode = m_2.b
                    composer.c0()
                    if (composer.S) {
                        composer.k(createNode)
                    } else {
                        composer.m0()
                    }
                    // The m_2 setters and createNode are kept in locals so the nested row below
                    // can reuse them.
                    val setPolicy = m_2.f
                    d0_2.u(composer, columnPolicy, setPolicy)
                    val setLocals = m_2.e
                    d0_2.u(composer, columnLocals, setLocals)
                    val setKeyHash = m_2.g
                    if (composer.S || composer.M() != columnKeyHash) {
                        ComposeHelpers.applyKeyHash(columnKeyHash, composer, columnKeyHash, setKeyHash)
                    }
                    val setModifier = m_2.d
                    d0_2.u(composer, columnMaterialized, setModifier)

                    // The nested row repeats the c0, node, setter and key hash steps while the
                    // column is still open. Its q(true) at the end of the row comes before the
                    // column's q(true).
                    val rowModifier = k2_2.c(modifier, 1.0f)
                    val rowPolicy = f2.a(k_2.f, d_2.k, composer, 54)
                    val rowKeyHash = composer.T.hashCode()
                    val rowLocals = composer.l()
                    val rowMaterialized = a_2.c(composer, rowModifier)
                    composer.c0()
                    if (composer.S) {
                        composer.k(createNode)
                    } else {
                        composer.m0()
                    }
                    d0_2.u(composer, rowPolicy, setPolicy)
                    d0_2.u(composer, rowLocals, setLocals)
                    if (composer.S || composer.M() != rowKeyHash) {
                        ComposeHelpers.applyKeyHash(rowKeyHash, composer, rowKeyHash, setKeyHash)
                    }
                    d0_2.u(composer, rowMaterialized, setModifier)
                    t9_2.b(
                        "转写结果", null, 0L, ke.b(13), null, androidx.compose.ui.text.font.u_2.h, null, 0L, null,
                        null, 0L, 0, false, 0, 0, null, null, composer, 199686, 0, 131030
                    )
                    // Show recording status indicator
                    if ((state.value as BleTestUiState).isTranscribing) {
                        // Each arm passes its own constant to Y and ends with q(false), so the Y
                        // and q calls balance whichever arm runs. The status text follows the
                        // heading inside the row.
                        composer.Y(1118179704)
                        val fontSize = ke.b(11)
                        t9_2.b(
                            "● 录音中", null, t_2.g, fontSize, null, null, null, 0L, null, null, 0L,
                            0, false, 0, 0, null, null, composer, 3462, 0, 131058
                        )
                        composer.q(false)
                    } else {
                        composer.Y(1118277354)
                        composer.q(false)
                    }
                    // Pairs with the row's c0. Everything after this is emitted in the column,
                    // below the row.
                    composer.q(true)

                    // Runs after the heading row closes and before the body texts, with a 4f value
                    // from k2_2.d.
                    c_2.e(composer, k2_2.d(modifier, 4f))

                    // The final and partial texts are tested separately, so both can appear
                    // together. For example, transcribeText "ab" with partial "c" emits both
                    // texts. The placeholder appears only when both are empty.
                    if ((state.value as BleTestUiState).transcribeText.isNotEmpty()) {
                        composer.Y(-652974619)
                        val transcribeText = (state.value as BleTestUiState).transcribeText
                        val fontSize = ke.b(13)
                        // The final text uses t_2.b with line height ke.b(18). The partial text
                        // below differs only in its colour t_2.d and the q_2(1) argument.
                        t9_2.b(
                            transcribeText, null, t_2.b, fontSize, null, null, null, 0L, null, null, ke.b(18), 0,
                            false, 0, 0, null, null, composer, 3456, 6, 130034
                        )
                        composer.q(false)
                    } else {
                        composer.Y(-652586034)
                        composer.q(false)
                    }

                    // Show partial text (real-time recognition)
                    if ((state.value as BleTestUiState).transcribePartialText.isNotEmpty()) {
                        composer.Y(-652433173)
                        val partialText = (state.value as BleTestUiState).transcribePartialText
                        val fontSize = ke.b(13)
                        val color = t_2.d
                        val lineHeight = ke.b(18)
                        t9_2.b(
                            partialText, null, color, fontSize, q_2(1), null, null, 0L, null, null, lineHeight, 0,
                            false, 0, 0, null, null, composer, 3456, 6, 130018
                        )
                        composer.q(false)
                    } else {
                        composer.Y(-651927346)
                        composer.q(false)
                    }

                    // Show placeholder when empty
                    if ((state.value as BleTestUiState).transcribeText.isEmpty() &&
                        (state.value as BleTestUiState).transcribePartialText.isEmpty()
                    ) {
                        composer.Y(-651748104)
                        val fontSize = ke.b(12)
                        t9_2.b(
                            "等待语音输入...", null, t_2.e, fontSize, null, null, null, 0L, null, null, 0L, 0,
                            false, 0, 0, null, null, composer, 3462, 0, 131058
                        )
                        composer.q(false)
                    } else {
                        composer.Y(-651439282)
                        composer.q(false)
                    }
                    // Pairs with the column's c0 and comes after all three text checks.
                    composer.q(true)
                } else {
                    composer.S()
                }
            }
            // Same layout as index 3, with state read as UiState2. The two branches must be
            // changed together to stay alike.
            4 -> {
                if (composer.P(changed and 1, (changed and 3) != 2)) {
                    val modifier = r_2.a
                    val columnModifier = c_2.o(k2_2.e(k2_2.c(modifier, 1.0f), 80f, 150f), 12f)
                    val columnPolicy = a0_2.a(k_2.c, d_2.m, composer, 0)
                    val columnKeyHash = composer.T.hashCode()
                    val columnLocals = composer.l()
                    val columnMaterialized = a_2.c(composer, columnModifier)
                    val createNode = m_2.b
                    composer.c0()
                    if (composer.S) {
                        composer.k(createNode)
                    } else {
                        composer.m0()
                    }
                    val setPolicy = m_2.f
                    d0_2.u(composer, columnPolicy, setPolicy)
                    val setLocals = m_2.e
                    d0_2.u(composer, columnLocals, setLocals)
                    val setKeyHash = m_2.g
                    if (composer.S || composer.M() != columnKeyHash) {
                        ComposeHelpers.applyKeyHash(columnKeyHash, composer, columnKeyHash, setKeyHash)
                    }
                    val setModifier = m_2.d
                    d0_2.u(composer, columnMaterialized, setModifier)

                    val rowModifier = k2_2.c(modifier, 1.0f)
                    val rowPolicy = f2.a(k_2.f, d_2.k, composer, 54)
                    val rowKeyHash = composer.T.hashCode()
                    val rowLocals = composer.l()
                    val rowMaterialized = a_2.c(composer, rowModifier)
                    composer.c0()
                    if (composer.S) {
                        composer.k(createNode)
                    } else {
                        composer.m0()
                    }
                    d0_2.u(composer, rowPolicy, setPolicy)
                    d0_2.u(composer, rowLocals, setLocals)
                    if (composer.S || composer.M() != rowKeyHash) {
                        ComposeHelpers.applyKeyHash(rowKeyHash, composer, rowKeyHash, setKeyHash)
                    }
                    d0_2.u(composer, rowMaterialized, setModifier)
                    t9_2.b(
                        "转写结果", null, 0L, ke.b(13), null, androidx.compose.ui.text.font.u_2.h, null, 0L, null,
                        null, 0L, 0, false, 0, 0, null, null, composer, 199686, 0, 131030
                    )
                    // Show recording status indicator
                    if ((state.value as UiState2).isTranscribing) {
                        composer.Y(-119822693)
                        val fontSize = ke.b(11)
                        t9_2.b(
                            "● 录音中", null, t_2.g, fontSize, null, null, null, 0L, null, null, 0L,
                            0, false, 0, 0, null, null, composer, 3462, 0, 131058
                        )
                        composer.q(false)
                    } else {
                        composer.Y(-119740915)
                        composer.q(false)
                    }
                    composer.q(true)

                    c_2.e(composer, k2_2.d(modifier, 4f))

                    if ((state.value as UiState2).transcribeText.isNotEmpty()) {
                        composer.Y(-1509431136)
                        val transcribeText = (state.value as UiState2).transcribeText
                        val fontSize = ke.b(13)
                        t9_2.b(
                            transcribeText, null, t_2.b, fontSize, null, null, null, 0L, null, null, ke.b(18), 0,
                            false, 0, 0, null, null, composer, 3456, 6, 130034
                        )
                        composer.q(false)
                    } else {
                        composer.Y(-1509146711)
                        composer.q(false)
                    }

                    // Show partial text (real-time recognition)
                    if ((state.value as UiState2).transcribePartialText.isNotEmpty()) {
                        composer.Y(-1509025222)
                        val partialText = (state.value as UiState2).transcribePartialText
                        val fontSize = ke.b(13)
                        val color = t_2.d
                        val lineHeight = ke.b(18)
                        t9_2.b(
                            partialText, null, color, fontSize, q_2(1), null, null, 0L, null, null, lineHeight, 0,
                            false, 0, 0, null, null, composer, 3456, 6, 130018
                        )
                        composer.q(false)
                    } else {
                        composer.Y(-1508642775)
                        composer.q(false)
                    }

                    // Show placeholder when empty
                    if ((state.value as UiState2).transcribeText.isEmpty() &&
                        (state.value as UiState2).transcribePartialText.isEmpty()
                    ) {
                        composer.Y(-1508493665)
                        val fontSize = ke.b(12)
                        t9_2.b(
                            "等待语音输入...", null, t_2.e, fontSize, null, null, null, 0L, null, null, 0L, 0,
                            false, 0, 0, null, null, composer, 3462, 0, 131058
                        )
                        composer.q(false)
                    } else {
                        composer.Y(-1508269783)
                        composer.q(false)
                    }
                    composer.q(true)
                } else {
                    composer.S()
                }
            }
            else -> {
                if (composer.P(changed and 1, (changed and 3) != 2)) {
                    // A null value emits only its Y call and no text. A non-null value is shown
                    // through t9_2.b with default arguments. The two Y constants differ by one.
                    val text = state.value as String?
                    if (text == null) {
                        composer.Y(-1076233110)
                    } else {
                        composer.Y(-1076233109)
                        t9_2.b(
                            text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                            null, composer, 0, 0, 131070
                        )
                    }
                    // Placed after the if, so it pairs with whichever Y call ran.
                    composer.q(false)
                } else {
                    composer.S()
                }
            }
        }
        // Always returns Unit, since the function type returns Any? but the body only emits.
        return Unit
    }
}
