/* Compose's Int.sp under its obfuscated name. */
package com.google.android.gms.internal.mlkit_common

import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

object ke {
    fun b(value: Int): TextUnit = value.sp
}
