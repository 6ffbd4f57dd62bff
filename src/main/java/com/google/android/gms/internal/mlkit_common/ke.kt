/* Compose's Int.sp under its obfuscated name. */
package com.google.android.gms.internal.mlkit_common

import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

object ke {
    fun b(value: Int): TextUnit = value.sp

    /** The same size packed as Java callers pass it to t9_2.b: the Sp unit type (bit 32) over the value's float bits. */
    @JvmStatic
    @JvmName("b")
    fun bPacked(value: Int): Long = 0x1_0000_0000L or (value.toFloat().toRawBits().toLong() and 0xFFFF_FFFFL)
}
