/* The play icon getter under its obfuscated name: a() = Icons.Filled.PlayArrow. */
package com.google.android.gms.internal.mlkit_vision_barcode

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.ui.graphics.vector.ImageVector

object id {
    @JvmStatic
    fun a(): ImageVector = Icons.Filled.PlayArrow
}
