/*
 * Renders one of four Compose layouts chosen by variant. Variants 0 and 1 draw a padded full-width
 * row: an icon, a gap, a weighted name and an optional arrow. Variant 2 draws either an s6_2
 * indicator or a text label. The FileInfo variant nests a column (the name over an info row with
 * the size) beside an audio icon, followed by an optional trailing label. The class is passed
 * around as a three-argument lambda. Its invoke casts the composer and changed arguments itself,
 * and every branch closes, within that same branch, each c0 and Y it started.
 */
package com.renvavik.maiot_android.ui.screens.profile

import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.c_2
import androidx.compose.foundation.layout.f2
import androidx.compose.foundation.layout.k2_2
import androidx.compose.material3.aa_2
import androidx.compose.material3.s6_2
import androidx.compose.material3.t9_2
import androidx.compose.material3.z9_2
import androidx.compose.material3.h
import androidx.compose.runtime.P
import androidx.compose.runtime.S
import androidx.compose.runtime.Y
import androidx.compose.runtime.q
import androidx.compose.runtime.T
import androidx.compose.runtime.l
import androidx.compose.runtime.c0
import androidx.compose.runtime.k
import androidx.compose.runtime.m0
import androidx.compose.runtime.M
import androidx.compose.runtime.j
import com.google.android.gms.internal.mlkit_common.ke
import com.renvavik.maiot_android.ui.viewmodel.products.ble.FileInfo
import outlined.ComposeCalls
import theme.PackedAppColors as AppColors
import theme.TextSizes

// Card and button contents for the profile screen's folder, file and audio rows; variant picks the layout.
class BleProductCardContent : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Selects the branch in invoke. The text constructor supplies 0, 1 or 2, and the FileInfo
     * constructor always sets 3. Any value other than 0, 1 or 2 falls to the FileInfo branch.
     */
    val variant: Int
    /**
     * Holds a String for variants 0 to 2 and a FileInfo for variant 3. invoke casts it according
     * to variant, so a mismatched pair throws ClassCastException during composition.
     */
    val content: Any?
    val isAvailable: Boolean

    /**
     * Builds the file-row content; variant is fixed at 3, so invoke always takes the else branch.
     */
    constructor(file: FileInfo, isAvailable: Boolean) {
        variant = 3
        content = file
        this.isAvailable = isAvailable
    }

    /**
     * The caller chooses variant. Passing anything other than 0, 1 or 2 sends a String into the
     * FileInfo cast, which fails when invoked.
     */
    constructor(isAvailable: Boolean, text: String, variant: Int) {
        this.variant = variant
        this.isAvailable = isAvailable
        content = text
    }

    /**
     * scope is never read. composerArg and changedArg are cast to the composer type and Int in
     * every branch, and the method always returns Unit.
     */
    override fun invoke(scope: Any?, composerArg: Any?, changedArg: Any?): Any? {
        when (variant) {
            0 -> {
                val productName = content as String
                val changed = changedArg as Int
                val composer = composerArg as androidx.compose.runtime.u_2
                // Worked values: changed 16 gives (16 and 0x11) == 16, so the second argument is
                // false. Changed 0 or 17 gives 0 or 17, so it is true. When P returns false, the
                // branch skips straight to composer.S() and emits nothing.
                if (composer.P(changed and 1, (changed and 0x11) != 16)) {
                    val modifier = androidx.compose.ui.r_2.a
                    val weight = 1.0f
                    val fillWidth = k2_2.c(modifier, 1.0f)
                    // spacing (12f) is used both in the padding and in the gap placed between the
                    // icon and the name.
                    val spacing = 12f
                    val padded = c_2.p(fillWidth, spacing, 10f)
                    val rowPolicy = f2.a(androidx.compose.foundation.layout.k_2.a, androidx.compose.ui.d_2.k, composer, 48)
                    val keyHash = composer.T.hashCode()
                    val localMap = composer.l()
                    val materialized = androidx.compose.ui.a_2.c(composer, padded)
                    val nodeFactory = androidx.compose.ui.node.m_2.b
                    // This c0 is paired with the q(true) at the end of the branch, after the arrow
                    // group has been closed.
                    composer.c0()
                    // composer.S decides between k with the node factory and m0; the same choice
                    // is repeated for every node in this class.
                    if (composer.S) {
                        composer.k(nodeFactory)
                    } else {
                        composer.m0()
                    }
                    // Every node runs these steps in the same order: measure policy, local map,
                    // the key-hash check, then the materialized modifier.
                    androidx.compose.runtime.d0_2.u(composer, rowPolicy, androidx.compose.ui.node.m_2.f)
                    androidx.compose.runtime.d0_2.u(composer, localMap, androidx.compose.ui.node.m_2.e)
                    val setKeyHash = androidx.compose.ui.node.m_2.g
                    // setKeyHash runs when composer.S is true or when composer.M() differs from
                    // the keyHash read before c0.
                    if (composer.S || composer.M() != keyHash) {
                        ComposeCalls.setKeyHash(keyHash, composer, keyHash, setKeyHash)
                    }
                    androidx.compose.runtime.d0_2.u(composer, materialized, androidx.compose.ui.node.m_2.d)
                    // isAvailable picks one of two icon strings. The same flag also chooses the
                    // font weight and decides whether the arrow is drawn.
                    val icon = if (isAvailable) "\uD83D\uDCC1" else "\uD83D\uDCC4"
                    t9_2.b(icon, k2_2.j(modifier, 24f), 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        (composer.j(aa_2.a) as z9_2).h, composer, 48, 0, 65532)
                    c_2.e(composer, k2_2.n(modifier, spacing))
                    val fontSize = ke.b(14)
                    val fontWeight = if (isAvailable) androidx.compose.ui.text.font.u_2.f
                    else androidx.compose.ui.text.font.u_2.e
                    if (!(1.0f > 0.0)) {
                        val message = ComposeCalls.concat("invalid weight ", 1.0f, "; must be greater than zero")
                        throw IllegalArgumentException(message.toString())
                    }
                    // The name gets a LayoutWeightElement of weight 1.0f with fill true, so it
                    // takes the width left between the icon and the arrow.
                    t9_2.b(productName, LayoutWeightElement(if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else weight, true), 0L, fontSize,
                        null, fontWeight, null, 0L, null, null, 0L, 2, false, 1, 0, null, null, composer, 3072, 3120, 120788)
                    // Each branch passes its own key to Y and closes it with q(false), so the
                    // group structure matches whether or not the arrow is drawn.
                    if (isAvailable) {
                        composer.Y(-113939981)
                        val arrowSize = ke.b(14)
                        t9_2.b(">", null, androidx.compose.ui.graphics.t_2.d, arrowSize, null, null, null, 0L, null, null,
                            0L, 0, false, 0, 0, null, null, composer, 3462, 0, 131058)
                        composer.q(false)
                    } else {
                        composer.Y(-113799241)
                        composer.q(false)
                    }
                    // Matches the c0 that began this row.
                    composer.q(true)
                } else {
                    composer.S()
                }
            }
            // This branch matches variant 0 line for line, differing only in the keys passed to Y.
            // A layout edit in one branch does not carry over to the other.
            1 -> {
                val name = content as String
                val changed = changedArg as Int
                val composer = composerArg as androidx.compose.runtime.u_2
                if (composer.P(changed and 1, (changed and 0x11) != 16)) {
                    val modifier = androidx.compose.ui.r_2.a
                    val weight = 1.0f
                    val fillWidth = k2_2.c(modifier, 1.0f)
                    val spacing = 12f
                    val padded = c_2.p(fillWidth, spacing, 10f)
                    val rowPolicy = f2.a(androidx.compose.foundation.layout.k_2.a, androidx.compose.ui.d_2.k, composer, 48)
                    val keyHash = composer.T.hashCode()
                    val localMap = composer.l()
                    val materialized = androidx.compose.ui.a_2.c(composer, padded)
                    val nodeFactory = androidx.compose.ui.node.m_2.b
                    composer.c0()
                    if (composer.S) {
                        composer.k(nodeFactory)
                    } else {
                        composer.m0()
                    }
                    androidx.compose.runtime.d0_2.u(composer, rowPolicy, androidx.compose.ui.node.m_2.f)
                    androidx.compose.runtime.d0_2.u(composer, localMap, androidx.compose.ui.node.m_2.e)
                    val setKeyHash = androidx.compose.ui.node.m_2.g
                    if (composer.S || composer.M() != keyHash) {
                        ComposeCalls.setKeyHash(keyHash, composer, keyHash, setKeyHash)
                    }
                    androidx.compose.runtime.d0_2.u(composer, materialized, androidx.compose.ui.node.m_2.d)
                    val icon = if (isAvailable) "\uD83D\uDCC1" else "\uD83D\uDCC4"
                    t9_2.b(icon, k2_2.j(modifier, 24f), 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        (composer.j(aa_2.a) as z9_2).h, composer, 48, 0, 65532)
                    c_2.e(composer, k2_2.n(modifier, spacing))
                    val fontSize = ke.b(14)
                    val fontWeight = if (isAvailable) androidx.compose.ui.text.font.u_2.f
                    else androidx.compose.ui.text.font.u_2.e
                    if (!(1.0f > 0.0)) {
                        val message = ComposeCalls.concat("invalid weight ", 1.0f, "; must be greater than zero")
                        throw IllegalArgumentException(message.toString())
                    }
                    t9_2.b(name, LayoutWeightElement(if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else weight, true), 0L, fontSize,
                        null, fontWeight, null, 0L, null, null, 0L, 2, false, 1, 0, null, null, composer, 3072, 3120, 120788)
                    // The arrow appears only when isAvailable is true, exactly as in variant 0.
                    if (isAvailable) {
                        composer.Y(-2001924726)
                        val arrowSize = ke.b(14)
                        t9_2.b(">", null, androidx.compose.ui.graphics.t_2.d, arrowSize, null, null, null, 0L, null, null,
                            0L, 0, false, 0, 0, null, null, composer, 3462, 0, 131058)
                        composer.q(false)
                    } else {
                        composer.Y(-2001783986)
                        composer.q(false)
                    }
                    composer.q(true)
                } else {
                    composer.S()
                }
            }
            // Draws only one of two things: a 20f-sized indicator or the text at TextSizes.button.
            // Both use t_2.f, and each sits under its own Y key.
            2 -> {
                val text = content as String
                val changed = changedArg as Int
                val composer = composerArg as androidx.compose.runtime.u_2
                if (composer.P(changed and 1, (changed and 0x11) != 16)) {
                    // When isAvailable is true, the text is not drawn at all, so callers lose the
                    // label for as long as the flag stays true.
                    if (isAvailable) {
                        composer.Y(398613879)
                        val indicatorModifier = k2_2.j(androidx.compose.ui.r_2.a, 20f)
                        s6_2.b(2f, 0, 438, 24, androidx.compose.ui.graphics.t_2.f, 0L, composer, indicatorModifier)
                        composer.q(false)
                    } else {
                        composer.Y(398803785)
                        t9_2.b(text, null, androidx.compose.ui.graphics.t_2.f, TextSizes.button, null,
                            androidx.compose.ui.text.font.u_2.h, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                            null, composer, 200064, 0, 131026)
                        composer.q(false)
                    }
                } else {
                    composer.S()
                }
            }
            else -> {
                // Builds three nested nodes. The outer row holds the icon, the gap, the column and
                // the trailing label. The column holds the name and the info row, and the info row
                // holds the size text.
                val file = content as FileInfo
                val changed = changedArg as Int
                val composer = composerArg as androidx.compose.runtime.u_2
                if (composer.P(changed and 1, (changed and 0x11) != 16)) {
                    val modifier = androidx.compose.ui.r_2.a
                    val weight = 1.0f
                    val fillWidth = k2_2.c(modifier, 1.0f)
                    val spacing = 12f
                    // Pads with c_2.o and a single spacing value, unlike the c_2.p call used in
                    // variants 0 and 1.
                    val padded = c_2.o(fillWidth, spacing)
                    // arrangement is kept in a local because the info row reuses it.
                    val arrangement = androidx.compose.foundation.layout.k_2.a
                    val rowPolicy = f2.a(arrangement, androidx.compose.ui.d_2.k, composer, 48)
                    val keyHash = composer.T.hashCode()
                    val localMap = composer.l()
                    val materialized = androidx.compose.ui.a_2.c(composer, padded)
                    val nodeFactory = androidx.compose.ui.node.m_2.b
                    composer.c0()
                    if (composer.S) {
                        composer.k(nodeFactory)
                    } else {
                        composer.m0()
                    }
                    // The node setters are held in locals because the column and the info row call
                    // d0_2.u with them again.
                    val setMeasurePolicy = androidx.compose.ui.node.m_2.f
                    androidx.compose.runtime.d0_2.u(composer, rowPolicy, setMeasurePolicy)
                    val setLocalMap = androidx.compose.ui.node.m_2.e
                    androidx.compose.runtime.d0_2.u(composer, localMap, setLocalMap)
                    val setKeyHash = androidx.compose.ui.node.m_2.g
                    if (composer.S || composer.M() != keyHash) {
                        ComposeCalls.setKeyHash(keyHash, composer, keyHash, setKeyHash)
                    }
                    val setModifier = androidx.compose.ui.node.m_2.d
                    androidx.compose.runtime.d0_2.u(composer, materialized, setModifier)
                    // endsWith ignores case, so both "a.wav" and "A.WAV" take the first icon, and
                    // any other name takes the second.
                    t9_2.b(if (file.name.endsWith(".wav", true)) "\uD83C\uDFB5" else "\uD83C\uDFB6", null, 0L, ke.b(20), null,
                        null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3072, 0, 131062)
                    c_2.e(composer, k2_2.n(modifier, spacing))
                    if (!(1.0f > 0.0)) {
                        val message = ComposeCalls.concat("invalid weight ", 1.0f, "; must be greater than zero")
                        throw IllegalArgumentException(message.toString())
                    }
                    // The column gets weight 1.0f, so it fills the space between the icon and the
                    // trailing label.
                    val weightElement = LayoutWeightElement(if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else weight, true)
                    val columnPolicy = androidx.compose.foundation.layout.a0_2.a(androidx.compose.foundation.layout.k_2.c,
                        androidx.compose.ui.d_2.m, composer, 0)
                    val columnKeyHash = composer.T.hashCode()
                    val columnLocalMap = composer.l()
                    val columnModifier = androidx.compose.ui.a_2.c(composer, weightElement)
                    // This second c0 belongs to the column and is paired with the second of the
                    // two q(true) calls after the size text.
                    composer.c0()
                    if (composer.S) {
                        composer.k(nodeFactory)
                    } else {
                        composer.m0()
                    }
                    androidx.compose.runtime.d0_2.u(composer, columnPolicy, setMeasurePolicy)
                    androidx.compose.runtime.d0_2.u(composer, columnLocalMap, setLocalMap)
                    if (composer.S || composer.M() != columnKeyHash) {
                        ComposeCalls.setKeyHash(columnKeyHash, composer, columnKeyHash, setKeyHash)
                    }
                    androidx.compose.runtime.d0_2.u(composer, columnModifier, setModifier)
                    t9_2.b(file.name, null, 0L, ke.b(14), null, androidx.compose.ui.text.font.u_2.f, null, 0L, null, null,
                        0L, 2, false, 1, 0, null, null, composer, 199680, 3120, 120790)
                    val infoRowPolicy = f2.a(arrangement, androidx.compose.ui.d_2.j, composer, 0)
                    val infoRowKeyHash = composer.T.hashCode()
                    val infoRowLocalMap = composer.l()
                    val infoRowModifier = androidx.compose.ui.a_2.c(composer, modifier)
                    // This third c0 belongs to the info row and is closed by the first q(true)
                    // after the size text.
                    composer.c0()
                    if (composer.S) {
                        composer.k(nodeFactory)
                    } else {
                        composer.m0()
                    }
                    androidx.compose.runtime.d0_2.u(composer, infoRowPolicy, setMeasurePolicy)
                    androidx.compose.runtime.d0_2.u(composer, infoRowLocalMap, setLocalMap)
                    if (composer.S || composer.M() != infoRowKeyHash) {
                        ComposeCalls.setKeyHash(infoRowKeyHash, composer, infoRowKeyHash, setKeyHash)
                    }
                    androidx.compose.runtime.d0_2.u(composer, infoRowModifier, setModifier)
                    val size = file.size
                    // Below 1024 the size prints in bytes, and below 1048576 in whole KB by
                    // integer division; anything larger prints in MB to two decimals. For example,
                    // 1023 gives "1023 B", 1536 gives "1 KB" and 2621440 gives "2.50 MB".
                    // String.format uses the default locale, so the decimal separator can vary,
                    // and negative sizes print as bytes.
                    val sizeStr = if (size < 1024L) "$size B"
                    else if (size < 1048576L) "${size / 1024} KB"
                    else String.format("%.2f MB", size / 1.048576E06)
                    val sizeFontSize = ke.b(11)
                    t9_2.b(sizeStr, null, androidx.compose.ui.graphics.t_2.d, sizeFontSize, null, null, null, 0L, null, null, 0L, 0,
                        false, 0, 0, null, null, composer, 3456, 0, 131058)
                    // An empty group: the Y key is closed immediately by q(false).
                    composer.Y(1572851071)
                    composer.q(false)
                    // These close the info row and then the column, so the label below is placed
                    // in the outer row beside the column.
                    composer.q(true)
                    composer.q(true)
                    // The label shows only when isAvailable is false, the reverse of variants 0
                    // and 1, where the arrow requires true.
                    if (!isAvailable) {
                        composer.Y(984187957)
                        val downloadFontSize = ke.b(12)
                        t9_2.b("下载 >", null, AppColors.primary, downloadFontSize, null, null, null, 0L, null, null, 0L, 0, false,
                            0, 0, null, null, composer, 3462, 0, 131058)
                        composer.q(false)
                    } else {
                        composer.Y(984328697)
                        composer.q(false)
                    }
                    // Closes the outer row started by the first c0 in this branch.
                    composer.q(true)
                } else {
                    composer.S()
                }
            }
        }
        return Unit
    }
}
