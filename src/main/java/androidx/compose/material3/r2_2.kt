// ListItemKt: a = ListItem(headlineContent, modifier, overlineContent, supportingContent, leadingContent, trailingContent, colors, tonalElevation, shadowElevation) with an explicit composer.
package androidx.compose.material3

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Runs ListItem with every slot taken as a raw function and cast to the composable type it is
 * passed as.
 */
@Suppress("UNCHECKED_CAST")
object r2_2 {
    @JvmStatic
    fun a(
        headlineContent: Function2<*, *, *>, modifier: Modifier?, overlineContent: Function2<*, *, *>?,
        supportingContent: Function2<*, *, *>?, leadingContent: Function2<*, *, *>?, trailingContent: Function2<*, *, *>?,
        colors: ListItemColors?, tonalElevation: Float, shadowElevation: Float, composer: Composer, changed: Int, defaults: Int,
    ) {
        // Bits 4 to 32 turn the four optional slots into null whatever the caller passed. Bit 64
        // builds ListItemDefaults.colors(), and bits 128 and 256 set both elevations to
        // ListItemDefaults.Elevation. For example, defaults = 448 keeps only the slots and the
        // modifier from the caller. With bit 64 clear, colors must be non-null.
        val body: @Composable () -> Unit = {
            ListItem(
                fn<@Composable () -> Unit>(headlineContent),
                if (defaults and 2 != 0) Modifier else modifier ?: Modifier,
                if (defaults and 4 != 0) null else fn<(@Composable () -> Unit)?>(overlineContent),
                if (defaults and 8 != 0) null else fn<(@Composable () -> Unit)?>(supportingContent),
                if (defaults and 16 != 0) null else fn<(@Composable () -> Unit)?>(leadingContent),
                if (defaults and 32 != 0) null else fn<(@Composable () -> Unit)?>(trailingContent),
                if (defaults and 64 != 0) ListItemDefaults.colors() else colors!!,
                if (defaults and 128 != 0) ListItemDefaults.Elevation else tonalElevation.dp,
                if (defaults and 256 != 0) ListItemDefaults.Elevation else shadowElevation.dp,
            )
        }
        // headlineContent has no bit and is always used; only the lowest bit of changed is
        // forwarded.
        composableLambdaInstance(-1_406_000_404, true, body).invoke(composer, changed and 1)
    }

    /** Unchecked cast to a function type, without Kotlin's arity check (a ComposableLambda is Function2 ... Function21 at once). */
    private fun <T> fn(value: Any?): T = value as T
}
