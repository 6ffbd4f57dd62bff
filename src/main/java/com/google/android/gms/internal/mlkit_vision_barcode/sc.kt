/* Compose's stringResource under its obfuscated name. */
package com.google.android.gms.internal.mlkit_vision_barcode

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

object sc {
    @Composable
    fun b(id: Int): String = stringResource(id)
}
