/* Compose's painterResource under its obfuscated name, in its compiled form (with the caller's composer). */
package com.google.android.gms.internal.mlkit_vision_barcode

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource

object rc {
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun a(id: Int, composer: Composer, changed: Int): Painter {
        val body: @Composable () -> Painter = { painterResource(id) }
        return (body as (Composer, Int) -> Painter).invoke(composer, changed)
    }
}
