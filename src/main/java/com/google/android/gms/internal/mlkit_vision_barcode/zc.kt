/* The success icon getter under its obfuscated name: a() = Icons.Filled.CheckCircle (app.ui.lambda.ComposeLambda's SUCCESS level). */
package com.google.android.gms.internal.mlkit_vision_barcode

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.ui.graphics.vector.ImageVector

object zc {
    @JvmStatic
    fun a(): ImageVector = Icons.Filled.CheckCircle
}
