/*
 * Lays out a one-line status card: a padded outer column holding a row, whose first child is a
 * weighted column with the message text. When actionLabel is non-null, two buttons follow the text
 * in the same row. The card is built only when the bit test on p3 and composer.P allow it;
 * otherwise composer.S() runs and nothing is emitted. The style value picks between two copies of
 * the same tree. The primary button's click object is kept on the composer and rebuilt only when
 * onActionClick or the label changes.
 */
package com.renvavik.maiot_android.ui.screens.profile

import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.runtime.P
import androidx.compose.runtime.S
import androidx.compose.runtime.T
import androidx.compose.runtime.l
import androidx.compose.runtime.c0
import androidx.compose.runtime.k
import androidx.compose.runtime.m0
import androidx.compose.runtime.M
import androidx.compose.runtime.q
import androidx.compose.runtime.f
import androidx.compose.runtime.Y
import androidx.compose.runtime.j0
import androidx.compose.foundation.layout.a2_2
import androidx.compose.foundation.layout.c_2
import androidx.compose.foundation.layout.f2
import androidx.compose.foundation.layout.k2_2
import androidx.compose.material3.t9_2
import androidx.compose.material3.y6_2
import com.google.android.gms.internal.mlkit_common.ke
import com.renvavik.maiot_android.ui.components.cards.CardClickAction

/**
 * Holds the inputs for one card. actionLabel both decides whether the buttons appear and is the
 * text handed to CardClickAction together with onActionClick. onClick goes unchanged to the second
 * button, message is shown after a check-mark prefix, and style 0 selects the first branch while
 * every other value selects the second.
 */
class ProfileCardContent(
    private val actionLabel: String?,
    private val onActionClick: Function1<String, Unit>,
    private val onClick: () -> Unit,
    private val message: String,
    private val style: Int
) : Function3<androidx.compose.foundation.layout.d0_2, androidx.compose.runtime.n_2, Int, Unit> {
    /**
     * p2 must be an androidx.compose.runtime.u_2 or the cast below throws ClassCastException, and
     * p3 carries the bits that decide whether anything is laid out.
     */
    override fun invoke(scope: androidx.compose.foundation.layout.d0_2, p2: androidx.compose.runtime.n_2, p3: Int) {
        val modifierCompanion = androidx.compose.ui.r_2.a
        val verticalCenterAlignment = androidx.compose.ui.d_2.k
        val labelAlignment = androidx.compose.ui.d_2.m
        val label = actionLabel
        val onAction = onActionClick
        val composer = p2 as androidx.compose.runtime.u_2

        // Keeps bits 0 and 4 of p3 and is false only when bit 4 is set and bit 0 is clear: p3 = 16
        // gives 16 and 17 = 16, so false; p3 = 17 gives 17, so true; p3 = 0 gives 0, so true.
        val remainder = (p3 and 0x11) != 16
        // Bit 0 of p3 and that flag go to composer.P; when it returns false the whole when is
        // skipped and the final else branch runs instead.
        val shouldComposeContent = composer.P((p3 and 1), remainder)

        if (shouldComposeContent) {
            // Both branches build the same tree. They differ only in the keys given to composer.Y,
            // the first CardClickAction argument (1 or 2) and the button content singletons ending
            // in 0 or 1, so any layout change has to be made in both.
            when (style) {
                0 -> {
                    val padding8 = 8f

                    // Outer column with 8dp padding
                    val paddedModifier = c_2.o(modifierCompanion, padding8)
                    val topArrangement = androidx.compose.foundation.layout.k_2.c
                    // The same top arrangement and labelAlignment policy is built again for the
                    // inner text column, so the outer and inner columns arrange their children the
                    // same way.
                    val columnPolicy = androidx.compose.foundation.layout.a0_2.a(
                        topArrangement, labelAlignment, composer, 0
                    )
                    // Captured before the node is set up and later compared with composer.M(); on
                    // a mismatch, or when composer.S is true, it is passed to a0.n_2.u with
                    // setKeyHash.
                    val columnKeyHash = composer.T.hashCode()
                    val columnLocals = composer.l()
                    val columnModifier = androidx.compose.ui.a_2.c(composer, paddedModifier)
                    val nodeFactory = androidx.compose.ui.node.m_2.b
                    // Every container follows this order: c0(), then k(nodeFactory) if composer.S
                    // is true or m0() otherwise, then updates for measure policy, locals, key hash
                    // and modifier. The row and the text column repeat it, and the three openings
                    // are matched by three q(true) calls further down.
                    composer.c0()
                    if (composer.S) {
                        composer.k(nodeFactory)
                    } else {
                        composer.m0()
                    }
                    val setMeasurePolicy = androidx.compose.ui.node.m_2.f
                    androidx.compose.runtime.d0_2.u(composer, columnPolicy, setMeasurePolicy)
                    val setLocals = androidx.compose.ui.node.m_2.e
                    androidx.compose.runtime.d0_2.u(composer, columnLocals, setLocals)
                    val setKeyHash = androidx.compose.ui.node.m_2.g
                    if (composer.S || composer.M() != columnKeyHash) {
                        a0.n_2.u(columnKeyHash, composer, columnKeyHash, setKeyHash)
                    }
                    val setModifier = androidx.compose.ui.node.m_2.d
                    androidx.compose.runtime.d0_2.u(composer, columnModifier, setModifier)

                    // Row holding the message and the buttons
                    val rowPolicy = f2.a(
                        androidx.compose.foundation.layout.k_2.a, verticalCenterAlignment, composer, 48
                    )
                    // The row uses arrangement k_2.a with verticalCenterAlignment and flag 48.
                    // Unlike the outer column it takes the bare modifierCompanion, so the 8f
                    // padding wraps the whole row once.
                    val rowKeyHash = composer.T.hashCode()
                    val rowLocals = composer.l()
                    val rowModifier = androidx.compose.ui.a_2.c(composer, modifierCompanion)
                    composer.c0()
                    if (composer.S) {
                        composer.k(nodeFactory)
                    } else {
                        composer.m0()
                    }
                    androidx.compose.runtime.d0_2.u(composer, rowPolicy, setMeasurePolicy)
                    androidx.compose.runtime.d0_2.u(composer, rowLocals, setLocals)
                    if (composer.S || composer.M() != rowKeyHash) {
                        a0.n_2.u(rowKeyHash, composer, rowKeyHash, setKeyHash)
                    }
                    androidx.compose.runtime.d0_2.u(composer, rowModifier, setModifier)

                    // Weighted column for the message text
                    if (!(1.0f > 0.0)) {
                        val s = a0.n_2.k("invalid weight ", 1.0f, "; must be greater than zero")
                        throw IllegalArgumentException(s.toString())
                    }
                    // Weight 1.0 with fill true. In a row, weighted children share the width left
                    // after the unweighted children are measured, so the text column takes what
                    // the buttons leave and the buttons sit after it.
                    val weightElement = LayoutWeightElement(
                        if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else 1.0f, true
                    )
                    val textColumnPolicy = androidx.compose.foundation.layout.a0_2.a(
                        topArrangement, labelAlignment, composer, 0
                    )
                    val textColumnKeyHash = composer.T.hashCode()
                    val textColumnLocals = composer.l()
                    val textColumnModifier = androidx.compose.ui.a_2.c(composer, weightElement)
                    composer.c0()
                    if (composer.S) {
                        composer.k(nodeFactory)
                    } else {
                        composer.m0()
                    }
                    androidx.compose.runtime.d0_2.u(composer, textColumnPolicy, setMeasurePolicy)
                    androidx.compose.runtime.d0_2.u(composer, textColumnLocals, setLocals)
                    if (composer.S || composer.M() != textColumnKeyHash) {
                        a0.n_2.u(textColumnKeyHash, composer, textColumnKeyHash, setKeyHash)
                    }
                    androidx.compose.runtime.d0_2.u(composer, textColumnModifier, setModifier)

                    // An empty message still renders the check-mark prefix and its trailing space.
                    val messageTextStyle = "✅ $message"
                    val messageTextSize = ke.b(11)
                    // This color is the third argument to t9_2.b, after the text and a null. The
                    // other style uses the same value, so both styles show the message in one
                    // color.
                    val canvasColor = androidx.compose.ui.graphics.z_2.d(4281236786L)

                    t9_2.b(
                        messageTextStyle, null, canvasColor, messageTextSize, null, null, null, 0L, null,
                        null, 0L, 0, false, 0, 0, null, null, composer, 3456, 0, 131058
                    )
                    // Matches the third c0(), the one for the text column, so what follows is
                    // emitted beside the text column inside the row rather than within it.
                    composer.q(true)

                    // When actionLabel is null neither button is emitted, so onClick is never
                    // attached and only the message shows.
                    val shouldDisplayActionButton = label != null
                    if (shouldDisplayActionButton) {
                        // Each side of this if has its own Y key and ends with q(false), so the
                        // number of calls is the same whichever side runs.
                        composer.Y(1798181585)

                        val primaryColor = b8.a_2.a
                        val buttonColors = androidx.compose.material3.c0_2.a(primaryColor, 0L, 0L, composer, 14)
                        // The primary button's content padding is 12, 4, 12, 4, against 8, 0, 8, 0
                        // for the secondary one; both buttons use the same 30f k2_2.d modifier.
                        val buttonContentPadding = a2_2(12f, 4f, 12f, 4f)
                        val buttonModifier = k2_2.d(modifierCompanion, 30f)

                        val previousOnAction = onAction
                        val actionText = label
                        val composerForState = composer
                        // Kotlin's or on Booleans does not short-circuit, so f is called for both
                        // previousOnAction and actionText even when the first call already reports
                        // a change.
                        val hasStateChanged =
                            composerForState.f(previousOnAction) or composerForState.f(actionText)
                        var latestInnerPredicate = composer.M()
                        val predicateExpressionFactory = androidx.compose.runtime.m_2.a
                        // A new CardClickAction is built when either input changed or when
                        // composer.M() returned the same object as m_2.a, and is then stored with
                        // j0. Otherwise the object from M() is reused, so passes with the same
                        // label and callback share one instance.
                        val shouldUpdatePredicate =
                            hasStateChanged || latestInnerPredicate === predicateExpressionFactory

                        if (shouldUpdatePredicate) {
                            latestInnerPredicate =
                                CardClickAction(1, label!!, previousOnAction)
                            composer.j0(latestInnerPredicate)
                        }

                        // latestInnerPredicate is either the CardClickAction just built or the
                        // object composer.M() returned, cast to Function0<Unit>.
                        y6_2.b(
                            latestInnerPredicate as Function0<Unit>, buttonModifier, false, null, buttonColors,
                            null, null, buttonContentPadding, null,
                            ProfileComposableSingletons.primaryButtonContent0, composer, 817889328, 364
                        )

                        // padding8 is reused here, between the two buttons, through k2_2.n.
                        c_2.e(composer, k2_2.n(modifierCompanion, padding8))
                        val secondaryButtonContentPadding = a2_2(padding8, 0f, padding8, 0f)
                        val secondaryButtonModifier = k2_2.d(modifierCompanion, 30f)
                        val secondaryButtonContent = ProfileComposableSingletons.secondaryButtonContent0

                        // onClick is passed as it is, with no caching, unlike the primary button's
                        // click object.
                        y6_2.i(
                            onClick, secondaryButtonModifier, false, null, null, null, null,
                            secondaryButtonContentPadding, null, secondaryButtonContent, composer, 817889328, 380
                        )
                        composer.q(false)
                    } else {
                        composer.Y(1799481818)
                        composer.q(false)
                    }
                    // These two close the row and the outer column, in reverse order of their
                    // opening.
                    composer.q(true)
                    composer.q(true)
                }

                else -> {
                    // Same as style 0 apart from its own Y keys, CardClickAction built with 2 and
                    // the button contents ending in 1.
                    val padding8 = 8f

                    // Outer column with 8dp padding
                    val paddedModifier = c_2.o(modifierCompanion, padding8)
                    val topArrangement = androidx.compose.foundation.layout.k_2.c
                    val columnPolicy = androidx.compose.foundation.layout.a0_2.a(
                        topArrangement, labelAlignment, composer, 0
                    )
                    val columnKeyHash = composer.T.hashCode()
                    val columnLocals = composer.l()
                    val columnModifier = androidx.compose.ui.a_2.c(composer, paddedModifier)
                    val nodeFactory = androidx.compose.ui.node.m_2.b
                    composer.c0()
                    if (composer.S) {
                        composer.k(nodeFactory)
                    } else {
                        composer.m0()
                    }
                    val setMeasurePolicy = androidx.compose.ui.node.m_2.f
                    androidx.compose.runtime.d0_2.u(composer, columnPolicy, setMeasurePolicy)
                    val setLocals = androidx.compose.ui.node.m_2.e
                    androidx.compose.runtime.d0_2.u(composer, columnLocals, setLocals)
                    val setKeyHash = androidx.compose.ui.node.m_2.g
                    if (composer.S || composer.M() != columnKeyHash) {
                        a0.n_2.u(columnKeyHash, composer, columnKeyHash, setKeyHash)
                    }
                    val setModifier = androidx.compose.ui.node.m_2.d
                    androidx.compose.runtime.d0_2.u(composer, columnModifier, setModifier)

                    // Row holding the message and the buttons
                    val rowPolicy = f2.a(
                        androidx.compose.foundation.layout.k_2.a, verticalCenterAlignment, composer, 48
                    )
                    val rowKeyHash = composer.T.hashCode()
                    val rowLocals = composer.l()
                    val rowModifier = androidx.compose.ui.a_2.c(composer, modifierCompanion)
                    composer.c0()
                    if (composer.S) {
                        composer.k(nodeFactory)
                    } else {
                        composer.m0()
                    }
                    androidx.compose.runtime.d0_2.u(composer, rowPolicy, setMeasurePolicy)
                    androidx.compose.runtime.d0_2.u(composer, rowLocals, setLocals)
                    if (composer.S || composer.M() != rowKeyHash) {
                        a0.n_2.u(rowKeyHash, composer, rowKeyHash, setKeyHash)
                    }
                    androidx.compose.runtime.d0_2.u(composer, rowModifier, setModifier)

                    // Weighted column for the message text
                    if (!(1.0f > 0.0)) {
                        val s = a0.n_2.k("invalid weight ", 1.0f, "; must be greater than zero")
                        throw IllegalArgumentException(s.toString())
                    }
                    val weightElement = LayoutWeightElement(
                        if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else 1.0f, true
                    )
                    val textColumnPolicy = androidx.compose.foundation.layout.a0_2.a(
                        topArrangement, labelAlignment, composer, 0
                    )
                    val textColumnKeyHash = composer.T.hashCode()
                    val textColumnLocals = composer.l()
                    val textColumnModifier = androidx.compose.ui.a_2.c(composer, weightElement)
                    composer.c0()
                    if (composer.S) {
                        composer.k(nodeFactory)
                    } else {
                        composer.m0()
                    }
                    androidx.compose.runtime.d0_2.u(composer, textColumnPolicy, setMeasurePolicy)
                    androidx.compose.runtime.d0_2.u(composer, textColumnLocals, setLocals)
                    if (composer.S || composer.M() != textColumnKeyHash) {
                        a0.n_2.u(textColumnKeyHash, composer, textColumnKeyHash, setKeyHash)
                    }
                    androidx.compose.runtime.d0_2.u(composer, textColumnModifier, setModifier)

                    val messageTextStyle = "✅ $message"
                    val messageTextSize = ke.b(11)
                    val canvasColor = androidx.compose.ui.graphics.z_2.d(4281236786L)

                    t9_2.b(
                        messageTextStyle, null, canvasColor, messageTextSize, null, null, null, 0L, null,
                        null, 0L, 0, false, 0, 0, null, null, composer, 3456, 0, 131058
                    )
                    composer.q(true)

                    val shouldDisplayActionButton = label != null
                    if (shouldDisplayActionButton) {
                        composer.Y(1069583746)

                        val primaryColor = b8.a_2.a
                        val buttonColors = androidx.compose.material3.c0_2.a(primaryColor, 0L, 0L, composer, 14)
                        val buttonContentPadding = a2_2(12f, 4f, 12f, 4f)
                        val buttonModifier = k2_2.d(modifierCompanion, 30f)

                        val previousOnAction = onAction
                        val actionText = label
                        val composerForState = composer
                        val hasStateChanged =
                            composerForState.f(previousOnAction) or composerForState.f(actionText)
                        var latestInnerPredicate = composer.M()
                        val predicateExpressionFactory = androidx.compose.runtime.m_2.a
                        val shouldUpdatePredicate =
                            hasStateChanged || latestInnerPredicate === predicateExpressionFactory

                        if (shouldUpdatePredicate) {
                            // The first argument is 2 here against 1 in style 0; the caching rule
                            // around it is unchanged.
                            latestInnerPredicate =
                                CardClickAction(2, label!!, previousOnAction)
                            composer.j0(latestInnerPredicate)
                        }

                        y6_2.b(
                            latestInnerPredicate as Function0<Unit>, buttonModifier, false, null, buttonColors,
                            null, null, buttonContentPadding, null,
                            ProfileComposableSingletons.primaryButtonContent1, composer, 817889328, 364
                        )

                        c_2.e(composer, k2_2.n(modifierCompanion, padding8))
                        val secondaryButtonContentPadding = a2_2(padding8, 0f, padding8, 0f)
                        val secondaryButtonModifier = k2_2.d(modifierCompanion, 30f)
                        val secondaryButtonContent = ProfileComposableSingletons.secondaryButtonContent1

                        y6_2.i(
                            onClick, secondaryButtonModifier, false, null, null, null, null,
                            secondaryButtonContentPadding, null, secondaryButtonContent, composer, 817889328, 380
                        )
                        composer.q(false)
                    } else {
                        composer.Y(1070883979)
                        composer.q(false)
                    }
                    composer.q(true)
                    composer.q(true)
                }
            }
        } else {
            // Reached when composer.P returns false; nothing from the card is emitted on this
            // pass.
            composer.S()
        }
    }
}
