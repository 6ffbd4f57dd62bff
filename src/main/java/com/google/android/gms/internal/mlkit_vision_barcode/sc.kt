/* Compose's stringResource under its obfuscated name. */
package com.google.android.gms.internal.mlkit_vision_barcode

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource

object sc {
    @Composable
    fun b(id: Int): String = stringResource(id)

    /** b in its compiled form, with the caller's composer. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun b(composer: Composer, id: Int): String {
        val body: @Composable () -> String = { stringResource(id) }
        return (body as (Composer, Int) -> String).invoke(composer, 0)
    }

    /** stringResource(id, *formatArgs) in its compiled form, with the caller's composer. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun a(id: Int, formatArgs: Array<Any?>, composer: Composer): String {
        val body: @Composable () -> String = { stringResource(id, *(formatArgs as Array<Any>)) }
        return (body as (Composer, Int) -> String).invoke(composer, 0)
    }
}
