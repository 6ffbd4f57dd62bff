/* The download icon getter under its obfuscated name: a() = Icons.Filled.Download (material-icons-extended, not on the class path: its path drawn here). */
package com.google.android.gms.internal.mlkit_vision_barcode

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.materialIcon
import androidx.compose.material.icons.materialPath
import androidx.compose.ui.graphics.vector.ImageVector

object cd {
    private val download: ImageVector by lazy {
        materialIcon(name = "Filled.Download") {
            materialPath {
                moveTo(5f, 20f); horizontalLineToRelative(14f); verticalLineToRelative(-2f); horizontalLineTo(5f); verticalLineToRelative(2f); close()
                moveTo(19f, 9f); horizontalLineToRelative(-4f); verticalLineTo(3f); horizontalLineTo(9f); verticalLineToRelative(6f); horizontalLineTo(5f)
                lineToRelative(7f, 7f); lineToRelative(7f, -7f); close()
            }
        }
    }

    @JvmStatic
    fun a(): ImageVector = download
}
