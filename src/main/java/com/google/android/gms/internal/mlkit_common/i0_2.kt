// Compose's InteractionSource.collectIsPressedAsState() under its obfuscated name, with an explicit composer.
package com.google.android.gms.internal.mlkit_common

import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State

/**
 * The suppression covers the cast of the composable body to a plain two-argument function below.
 */
@Suppress("UNCHECKED_CAST")
object i0_2 {
    /**
     * Lets a caller that already holds a composer collect the pressed state; the returned State
     * reads true while a press interaction from interactionSource is active.
     */
    @JvmStatic
    fun a(interactionSource: InteractionSource, composer: Composer): State<Boolean> {
        val body: @Composable () -> State<Boolean> = { interactionSource.collectIsPressedAsState() }
        // Runs body in place with the caller's composer and 0 as the changed bits.
        return (body as (Composer, Int) -> State<Boolean>).invoke(composer, 0)
    }
}
