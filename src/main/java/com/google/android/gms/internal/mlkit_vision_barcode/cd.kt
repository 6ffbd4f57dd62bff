/*
 * The download icon the recorder's download and transcribe buttons draw (Icons.Filled.Download of
 * the extended icon set, which is not among the libraries here): the core set's down arrow.
 */
package com.google.android.gms.internal.mlkit_vision_barcode

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.ui.graphics.vector.ImageVector

object cd {
    @JvmStatic
    fun a(): ImageVector = Icons.Filled.KeyboardArrowDown
}
