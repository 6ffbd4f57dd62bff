/*
 * Routes a generic two-argument call to one of about thirty UI bodies, picked by the switchId
 * fixed when a ComponentLambda is built, so one class can serve wherever a Function2 is expected.
 * Most ids treat p1 as a Composer and p2 as an Int flags value, derive two flags from p2, and ask
 * the composer through P whether to run the body; otherwise they call S(). Ids that forward to
 * composables in PermissionDialogs, BluetoothComposables, DirectBurnScreensKt and RecorderScreenKt
 * ignore p2 entirely. Ids 12 and 13 build one node inline, step by step. Id 23 is the only body
 * that returns a value, a String key; every other path returns Unit.
 */
package com.renvavik.maiot_android.ui.components

import androidx.compose.foundation.layout.f2
import androidx.compose.foundation.layout.k2_2
import androidx.compose.material3.t9_2
import androidx.compose.runtime.Composer
import androidx.compose.ui.text.font.FontWeight

import com.google.android.gms.internal.mlkit_common.ke
import com.google.android.gms.internal.mlkit_vision_barcode.sc
import com.renvavik.maiot_android.ui.components.bluetooth.BluetoothComposables
import com.renvavik.maiot_android.ui.screens.device.DirectBurnScreensKt
import com.renvavik.maiot_android.ui.screens.products.recorder.RecorderSection
import com.renvavik.maiot_android.utils.OtgFileItem

import app.adapter.HashUtils
import theme.AppColors
import theme.AppFontFamilies

import kotlin.jvm.functions.Function2
import androidx.compose.runtime.S
import androidx.compose.runtime.P
import androidx.compose.runtime.q
import androidx.compose.runtime.m0
import androidx.compose.runtime.l
import androidx.compose.runtime.k
import androidx.compose.runtime.c0
import androidx.compose.runtime.T
import androidx.compose.runtime.M
import androidx.compose.ui.text.font.h

/**
 * Shared lambda holder; [switchId] selects which composable body (or key builder) runs.
 */
class ComponentLambda(@JvmField val switchId: Int) : Function2<Any?, Any?, Any?> {
    // The first argument is ignored; only the id selects the body.
    constructor(marker: Int, switchId: Int) : this(switchId)

    /**
     * The argument types depend on switchId. A wrong type for p1 or p2 fails at the cast with a
     * ClassCastException, and a null p2 fails in every branch that casts it to Int, since Kotlin's
     * as with a non-null target rejects null. The instance holds no state beyond switchId, so
     * repeated calls with the same arguments always take the same branch.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Ids 0 through 28 each have their own branch. Any other value, including a negative one,
        // falls to the final else.
        when (switchId) {
            // Forwarding ids pass on only the Composer and put d0_2.x(1) in place of the caller's
            // p2, so the incoming flags are discarded and p2 may be anything, even null.
            0 -> PermissionDialogs.BluetoothPermissionDialog(
                p1 as Composer,
                androidx.compose.runtime.d0_2.x(1)
            )

            // The flag-reading bodies share this prelude, commented once here. It repeats word for
            // word in ids 2 to 4, 8 to 13 and 25 onward.
            1 -> {
                val composer = p1 as Composer
                val intValue = p2 as Int
                // Only the low two bits of p2 matter. For example, p2 = 2 gives changed = false
                // and changedBit = 0, p2 = 3 gives true and 1, and p2 = 0 gives true and 0. p2 = 6
                // behaves like 2 because 6 and 3 is 2.
                val changed = (intValue and 3) != 2
                val changedBit = intValue and 1
                // This standalone cast smart-casts composer to u_2 for the rest of the branch,
                // which is what makes P and S() callable below. A Composer of another type throws
                // here before anything is emitted.
                composer as androidx.compose.runtime.u_2
                // Both flags go to P, and its Boolean alone picks the path: true runs the body,
                // false runs only S().
                val shouldRun = composer.P(changedBit, changed)
                if (shouldRun) {
                    // The first argument is the string that sc.b resolves from
                    // privacy_consent_title. Apart from composer and the three trailing integers,
                    // every other argument is null, zero or false, unlike ids 2 to 4, which also
                    // pass AppColors.a, ke.b(14) and FontWeight.h.
                    t9_2.b(
                        sc.b(
                            composer,
                            com.renvavik.maiot_android.R.string.privacy_consent_title
                        ),
                        null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        composer,
                        0,
                        0,
                        131070
                    )
                } else {
                    // This path emits nothing of the body; it is the only work done when P returns
                    // false.
                    composer.S()
                }
            }

            // Ids 2, 3 and 4 pass identical styling arguments and differ only in the string
            // resource. Id 3 alone appends one more call after the text.
            2 -> {
                val composer = p1 as Composer
                val intValue = p2 as Int
                val changed = (intValue and 3) != 2
                val changedBit = intValue and 1
                composer as androidx.compose.runtime.u_2
                val shouldRun = composer.P(changedBit, changed)
                if (shouldRun) {
                    t9_2.b(
                        sc.b(
                            composer,
                            com.renvavik.maiot_android.R.string.ai_summary_overview
                        ),
                        null, AppColors.a, ke.b(14), null, FontWeight.h, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, null,
                        composer,
                        199680,
                        0,
                        131026
                    )
                } else {
                    composer.S()
                }
            }

            3 -> {
                val composer = p1 as Composer
                val intValue = p2 as Int
                val changed = (intValue and 3) != 2
                val changedBit = intValue and 1
                composer as androidx.compose.runtime.u_2
                val shouldRun = composer.P(changedBit, changed)
                if (shouldRun) {
                    t9_2.b(
                        sc.b(
                            composer,
                            com.renvavik.maiot_android.R.string.ai_summary_key_points
                        ),
                        null, AppColors.a, ke.b(14), null, FontWeight.h, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, null,
                        composer,
                        199680,
                        0,
                        131026
                    )
                    // Runs only on the emitting path and only after the key-points text call, so
                    // it follows that text in emission order. Ids 2 and 4 have no such trailing
                    // call.
                    androidx.compose.foundation.layout.c_2.e(
                        composer,
                        k2_2.d(androidx.compose.ui.r_2.a, 4f)
                    )
                } else {
                    composer.S()
                }
            }

            4 -> {
                val composer = p1 as Composer
                val intValue = p2 as Int
                val changed = (intValue and 3) != 2
                val changedBit = intValue and 1
                composer as androidx.compose.runtime.u_2
                val shouldRun = composer.P(changedBit, changed)
                if (shouldRun) {
                    t9_2.b(
                        sc.b(
                            composer,
                            com.renvavik.maiot_android.R.string.ai_summary_conclusion
                        ),
                        null, AppColors.a, ke.b(14), null, FontWeight.h, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, null,
                        composer,
                        199680,
                        0,
                        131026
                    )
                } else {
                    composer.S()
                }
            }

            // Ids 5, 6 and 7 forward to three different BluetoothComposables functions with the
            // same arguments, and none of them reads p2.
            5 -> BluetoothComposables.BluetoothSection(
                p1 as Composer,
                androidx.compose.runtime.d0_2.x(1)
            )

            6 -> BluetoothComposables.BluetoothPanel(
                p1 as Composer,
                androidx.compose.runtime.d0_2.x(1)
            )

            7 -> BluetoothComposables.BluetoothContent(
                p1 as Composer,
                androidx.compose.runtime.d0_2.x(1)
            )

            // Ids 8 and 9 are identical line for line, so a change to one leaves the other as it
            // was unless both are edited.
            8 -> {
                val composer = p1 as Composer
                val intValue = p2 as Int
                val changed = (intValue and 3) != 2
                val changedBit = intValue and 1
                composer as androidx.compose.runtime.u_2
                val shouldRun = composer.P(changedBit, changed)
                if (shouldRun) {
                    // Read the nesting inside out. c_2.q is applied to r_2.a first with 0f, 12f
                    // and 1. Its result goes to k2_2.n with 40f, that result goes to k2_2.d with
                    // 4f, and that goes to q_2.e together with z_2.d(4292730333L) and
                    // v0.e_2.a(2f).
                    androidx.compose.foundation.layout.p_2.a(
                        androidx.compose.foundation.q_2.e(
                            k2_2.d(
                                k2_2.n(
                                    androidx.compose.foundation.layout.c_2.q(
                                        androidx.compose.ui.r_2.a,
                                        0.0f,
                                        12f,
                                        1
                                    ),
                                    40f
                                ),
                                4f
                            ),
                            androidx.compose.ui.graphics.z_2.d(4292730333L),
                            v0.e_2.a(2f)
                        ),
                        composer,
                        0
                    )
                } else {
                    composer.S()
                }
            }

            // Same body as id 8, including the modifier chain and the trailing 0 argument.
            9 -> {
                val composer = p1 as Composer
                val intValue = p2 as Int
                val changed = (intValue and 3) != 2
                val changedBit = intValue and 1
                composer as androidx.compose.runtime.u_2
                val shouldRun = composer.P(changedBit, changed)
                if (shouldRun) {
                    androidx.compose.foundation.layout.p_2.a(
                        androidx.compose.foundation.q_2.e(
                            k2_2.d(
                                k2_2.n(
                                    androidx.compose.foundation.layout.c_2.q(
                                        androidx.compose.ui.r_2.a,
                                        0.0f,
                                        12f,
                                        1
                                    ),
                                    40f
                                ),
                                4f
                            ),
                            androidx.compose.ui.graphics.z_2.d(4292730333L),
                            v0.e_2.a(2f)
                        ),
                        composer,
                        0
                    )
                } else {
                    composer.S()
                }
            }

            // Unlike the other resource-text bodies, this one passes t_2.f, ke.b(24) and
            // AppFontFamilies.a and leaves FontWeight null. Its trailing integers are 3456, 0 and
            // 130994.
            10 -> {
                val composer = p1 as Composer
                val intValue = p2 as Int
                val changed = (intValue and 3) != 2
                val changedBit = intValue and 1
                composer as androidx.compose.runtime.u_2
                val shouldRun = composer.P(changedBit, changed)
                if (shouldRun) {
                    t9_2.b(
                        sc.b(
                            composer,
                            com.renvavik.maiot_android.R.string.icon_back
                        ),
                        null, androidx.compose.ui.graphics.t_2.f, ke.b(24), null, null, AppFontFamilies.a, 0L, null,
                        null, 0L, 0, false, 0, 0, null, null,
                        composer,
                        3456,
                        0,
                        130994
                    )
                } else {
                    composer.S()
                }
            }

            // Id 11 emits nothing on either path: when P returns true the branch just ends, and
            // when it returns false it calls S().
            11 -> {
                val composer = p1 as Composer
                val intValue = p2 as Int
                val changed = (intValue and 3) != 2
                val changedBit = intValue and 1
                composer as androidx.compose.runtime.u_2
                val shouldRun = composer.P(changedBit, changed)
                // Negating shouldRun keeps the rule the other bodies follow, where S() runs
                // exactly when P returns false.
                if (!shouldRun) composer.S()
            }

            // Ids 12 and 13 build a node inline instead of calling a helper. The steps run in a
            // fixed order: compute the policy, hash, locals and composed modifier; call c0; choose
            // k(factory) or m0(); apply the values; emit the children; then call q(true).
            12 -> {
                val composer = p1 as Composer
                val intValue = p2 as Int
                val changed = (intValue and 3) != 2
                val changedBit = intValue and 1
                composer as androidx.compose.runtime.u_2
                val shouldRun = composer.P(changedBit, changed)
                if (shouldRun) {
                    // Row with a small circular indicator followed by the reading-code label
                    val mod = androidx.compose.foundation.layout.c_2.p(androidx.compose.ui.r_2.a, 13f, 10f)
                    val spacing = androidx.compose.foundation.layout.k_2.g(8f)
                    val sym = androidx.compose.ui.d_2.k
                    // The measure policy comes from f2.a with the 8f spacing and d_2.k. It is
                    // computed before c0 runs, so it is ready when d0_2.u applies it below.
                    val rowMeasurePolicy = f2.a(spacing, sym, composer, 54)
                    // The key hash is taken once from composer.T before c0 runs, and is later
                    // compared against M().
                    val compositeKeyHash = composer.T.hashCode()
                    val locals = composer.l()
                    val composed = androidx.compose.ui.a_2.c(composer, mod)
                    val factory = androidx.compose.ui.node.m_2.b
                    composer.c0()
                    // composer.S here is a Boolean property read, not the S() call used on the
                    // non-emitting paths. When it is true the node is created through k(factory);
                    // otherwise m0() runs instead.
                    if (composer.S) {
                        composer.k(factory)
                    } else {
                        composer.m0()
                    }
                    // Each d0_2.u call pairs a value with one of the m_2 members f, e and d. The
                    // policy, the locals and the composed modifier are applied in that order, with
                    // the hash step between the locals and the modifier.
                    androidx.compose.runtime.d0_2.u(composer, rowMeasurePolicy, androidx.compose.ui.node.m_2.f)
                    androidx.compose.runtime.d0_2.u(composer, locals, androidx.compose.ui.node.m_2.e)
                    // HashUtils.u is skipped only when S is false and M() already equals
                    // compositeKeyHash. compositeKeyHash is passed twice, as the first and third
                    // arguments.
                    if (composer.S || composer.M() != compositeKeyHash) {
                        HashUtils.u(compositeKeyHash, composer, compositeKeyHash, androidx.compose.ui.node.m_2.g)
                    }
                    androidx.compose.runtime.d0_2.u(composer, composed, androidx.compose.ui.node.m_2.d)
                    // First child: p_2.a receives q_2.e applied to k2_2.j(r_2.a, 7f) with
                    // AppColors.a and v0.e_2.a. It is emitted before the label, so it comes first
                    // in emission order.
                    androidx.compose.foundation.layout.p_2.a(
                        androidx.compose.foundation.q_2.e(
                            k2_2.j(androidx.compose.ui.r_2.a, 7f),
                            AppColors.a,
                            v0.e_2.a
                        ),
                        composer,
                        0
                    )
                    // Second child: the text resolved from direct_burn_connected_reading_code,
                    // with AppColors.e and ke.b(12).
                    t9_2.b(
                        sc.b(
                            composer,
                            com.renvavik.maiot_android.R.string.direct_burn_connected_reading_code
                        ),
                        null, AppColors.e, ke.b(12), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        null,
                        composer,
                        3072,
                        0,
                        131058
                    )
                    // q(true) is the last call on the emitting path and comes after both children.
                    // Because c0 and q(true) sit inside the same if, the S() path calls neither.
                    composer.q(true)
                } else {
                    composer.S()
                }
            }

            // Repeats id 12's node sequence, but with a0_2.a as the policy source, 11f spacing,
            // d_2.m, a last argument of 6, and c_2.p(r_2.a, 18f, 15f) in place of 13f and 10f.
            13 -> {
                val composer = p1 as Composer
                val intValue = p2 as Int
                val changed = (intValue and 3) != 2
                val changedBit = intValue and 1
                composer as androidx.compose.runtime.u_2
                val shouldRun = composer.P(changedBit, changed)
                if (shouldRun) {
                    // Column listing the direct-burn check tips
                    val mod = androidx.compose.foundation.layout.c_2.p(androidx.compose.ui.r_2.a, 18f, 15f)
                    val spacing = androidx.compose.foundation.layout.k_2.g(11f)
                    val sym = androidx.compose.ui.d_2.m
                    val columnMeasurePolicy = androidx.compose.foundation.layout.a0_2.a(spacing, sym, composer, 6)
                    val compositeKeyHash = composer.T.hashCode()
                    val locals = composer.l()
                    val composed = androidx.compose.ui.a_2.c(composer, mod)
                    val factory = androidx.compose.ui.node.m_2.b
                    composer.c0()
                    if (composer.S) {
                        composer.k(factory)
                    } else {
                        composer.m0()
                    }
                    androidx.compose.runtime.d0_2.u(composer, columnMeasurePolicy, androidx.compose.ui.node.m_2.f)
                    androidx.compose.runtime.d0_2.u(composer, locals, androidx.compose.ui.node.m_2.e)
                    if (composer.S || composer.M() != compositeKeyHash) {
                        HashUtils.u(compositeKeyHash, composer, compositeKeyHash, androidx.compose.ui.node.m_2.g)
                    }
                    androidx.compose.runtime.d0_2.u(composer, composed, androidx.compose.ui.node.m_2.d)
                    // Two DirectBurnCheckItem children follow in a fixed order:
                    // direct_burn_check_power_bluetooth first, then
                    // direct_burn_check_distance_connection. Each gets its string through sc.b.
                    DirectBurnScreensKt.DirectBurnCheckItem(
                        sc.b(
                            composer,
                            com.renvavik.maiot_android.R.string.direct_burn_check_power_bluetooth
                        ),
                        composer,
                        0
                    )
                    DirectBurnScreensKt.DirectBurnCheckItem(
                        sc.b(
                            composer,
                            com.renvavik.maiot_android.R.string.direct_burn_check_distance_connection
                        ),
                        composer,
                        0
                    )
                    // Mirrors id 12's closing call: it comes after both check items and is skipped
                    // together with c0 when P returns false.
                    composer.q(true)
                } else {
                    composer.S()
                }
            }

            // Ids 14 through 22 forward to nine different DirectBurnScreensKt functions with
            // identical arguments, and the caller's p2 is dropped here too.
            14 -> DirectBurnScreensKt.DirectBurnScreen(
                p1 as Composer,
                androidx.compose.runtime.d0_2.x(1)
            )

            15 -> DirectBurnScreensKt.DirectBurnPanel(
                p1 as Composer,
                androidx.compose.runtime.d0_2.x(1)
            )

            16 -> DirectBurnScreensKt.DirectBurnContent(
                p1 as Composer,
                androidx.compose.runtime.d0_2.x(1)
            )

            17 -> DirectBurnScreensKt.DirectBurnBody(
                p1 as Composer,
                androidx.compose.runtime.d0_2.x(1)
            )

            18 -> DirectBurnScreensKt.DirectBurnSection(
                p1 as Composer,
                androidx.compose.runtime.d0_2.x(1)
            )

            19 -> DirectBurnScreensKt.DirectBurnCard(
                p1 as Composer,
                androidx.compose.runtime.d0_2.x(1)
            )

            20 -> DirectBurnScreensKt.DirectBurnLayout(
                p1 as Composer,
                androidx.compose.runtime.d0_2.x(1)
            )

            21 -> DirectBurnScreensKt.DirectBurnBlock(
                p1 as Composer,
                androidx.compose.runtime.d0_2.x(1)
            )

            22 -> DirectBurnScreensKt.DirectBurnView(
                p1 as Composer,
                androidx.compose.runtime.d0_2.x(1)
            )

            // Id 23 is not a composable body. p1 must be an Int and p2 an OtgFileItem, and the
            // branch returns its String directly, never reaching the final return Unit.
            23 -> {
                // List key built from the index and the item's name
                val i = p1 as Int
                val file = p2 as com.renvavik.maiot_android.utils.OtgFileItem
                // For example, index 3 and a file named report.wav give loc_3_report.wav.
                // Including the index keeps keys distinct when two items share a name, as long as
                // no index is reused.
                return "loc_${i}_${file.name}"
            }

            // Id 24 forwards to RecorderScreenKt.RecorderSection the same way as the other
            // forwarding ids, and likewise ignores p2.
            24 -> RecorderSection(
                p1 as Composer,
                androidx.compose.runtime.d0_2.x(1)
            )

            25 -> {
                val composer = p1 as Composer
                val intValue = p2 as Int
                val changed = (intValue and 3) != 2
                val changedBit = intValue and 1
                composer as androidx.compose.runtime.u_2
                val shouldRun = composer.P(changedBit, changed)
                if (shouldRun) {
                    // Text resolved from ble_recorder_play with ke.b(16), with color, weight and
                    // font family left unset.
                    t9_2.b(
                        sc.b(
                            composer,
                            com.renvavik.maiot_android.R.string.ble_recorder_play
                        ),
                        null, 0L, ke.b(16), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        composer,
                        3072,
                        0,
                        131062
                    )
                } else {
                    composer.S()
                }
            }

            // Ids 26, 27 and the final else differ only in their string literal. Each passes it
            // straight to t9_2.b, with AppColors.a, ke.b(20) and AppFontFamilies.a, instead of
            // resolving a resource through sc.b.
            26 -> {
                val composer = p1 as Composer
                val intValue = p2 as Int
                val changed = (intValue and 3) != 2
                val changedBit = intValue and 1
                composer as androidx.compose.runtime.u_2
                val shouldRun = composer.P(changedBit, changed)
                if (shouldRun) {
                    t9_2.b(
                        "\ue63d",
                        null, AppColors.a, ke.b(20), null, null, AppFontFamilies.a, 0L, null, null, 0L, 0, false, 0,
                        0, null, null,
                        composer,
                        3078,
                        0,
                        130994
                    )
                } else {
                    composer.S()
                }
            }

            // Same as id 26 apart from the literal.
            27 -> {
                val composer = p1 as Composer
                val intValue = p2 as Int
                val changed = (intValue and 3) != 2
                val changedBit = intValue and 1
                composer as androidx.compose.runtime.u_2
                val shouldRun = composer.P(changedBit, changed)
                if (shouldRun) {
                    t9_2.b(
                        "\ued8f",
                        null, AppColors.a, ke.b(20), null, null, AppFontFamilies.a, 0L, null, null, 0L, 0, false, 0,
                        0, null, null,
                        composer,
                        3078,
                        0,
                        130994
                    )
                } else {
                    composer.S()
                }
            }

            28 -> {
                val composer = p1 as Composer
                val intValue = p2 as Int
                val changed = (intValue and 3) != 2
                val changedBit = intValue and 1
                composer as androidx.compose.runtime.u_2
                val shouldRun = composer.P(changedBit, changed)
                if (shouldRun) {
                    // A literal string rather than a resource, with id 25's ke.b(16) styling, but
                    // with trailing integers 3078, 0 and 131062 where id 25 passes 3072, 0 and
                    // 131062.
                    t9_2.b(
                        "分享音频",
                        null, 0L, ke.b(16), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        composer,
                        3078,
                        0,
                        131062
                    )
                } else {
                    composer.S()
                }
            }

            else -> {
                // Every switchId outside 0 to 28 lands here. An unexpected id therefore still
                // needs p1 to be a Composer and p2 an Int, and then emits this literal instead of
                // failing.
                val composer = p1 as Composer
                val intValue = p2 as Int
                val changed = (intValue and 3) != 2
                val changedBit = intValue and 1
                composer as androidx.compose.runtime.u_2
                val shouldRun = composer.P(changedBit, changed)
                if (shouldRun) {
                    t9_2.b(
                        "\ue65e",
                        null, AppColors.a, ke.b(20), null, null, AppFontFamilies.a, 0L, null, null, 0L, 0, false, 0,
                        0, null, null,
                        composer,
                        3078,
                        0,
                        130994
                    )
                } else {
                    composer.S()
                }
            }
        }
        // Every branch except id 23 ends here, so callers get Unit from all composable bodies
        // whether P returned true or false.
        return Unit
    }
}
