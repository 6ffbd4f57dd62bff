/* The download icon getter under its obfuscated name: a() = Icons.Filled.Download (material-icons-extended). */
package com.google.android.gms.internal.mlkit_vision_barcode

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Download
import androidx.compose.ui.graphics.vector.ImageVector

object cd {
    @JvmStatic
    fun a(): ImageVector = Icons.Filled.Download
}
