/* The error icon getter under its obfuscated name: a() = Icons.Filled.Error (app.ui.lambda.ComposeLambda's ERROR level). */
package com.google.android.gms.internal.mlkit_vision_barcode

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Error
import androidx.compose.ui.graphics.vector.ImageVector

object ad {
    @JvmStatic
    fun a(): ImageVector = Icons.Filled.Error
}
