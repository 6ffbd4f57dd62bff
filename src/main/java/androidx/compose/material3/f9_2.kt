// SurfaceKt: a = Surface(modifier, shape, color, contentColor, tonalElevation, shadowElevation, border, content) with an explicit composer.
package androidx.compose.material3

import androidx.compose.foundation.BorderStroke
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

/**
 * Runs Surface from a flat argument list. Colours arrive as packed Longs and elevations as plain
 * Floats that are turned into dp. Bit 1 shl i of defaults replaces the i-th Surface argument with
 * its default.
 */
@Suppress("UNCHECKED_CAST")
object f9_2 {
    @JvmStatic
    fun a(
        modifier: Modifier?, shape: Shape?, color: Long, contentColor: Long, tonalElevation: Float, shadowElevation: Float,
        border: BorderStroke?, content: Function2<*, *, *>, composer: Composer, changed: Int, defaults: Int,
    ) {
        // surfaceColor is worked out first so that bit 8 derives the content colour from whichever
        // surface colour was chosen. With defaults = 12, both come from
        // MaterialTheme.colorScheme.surface and contentColorFor of it. If bit 2 is clear, shape
        // must be non-null or the !! throws.
        val body: @Composable () -> Unit = {
            val surfaceColor = if (defaults and 4 != 0) MaterialTheme.colorScheme.surface else Color(color.toULong())
            Surface(
                if (defaults and 1 != 0) Modifier else modifier ?: Modifier,
                if (defaults and 2 != 0) RectangleShape else shape!!,
                surfaceColor,
                if (defaults and 8 != 0) contentColorFor(surfaceColor) else Color(contentColor.toULong()),
                if (defaults and 16 != 0) 0.dp else tonalElevation.dp,
                if (defaults and 32 != 0) 0.dp else shadowElevation.dp,
                if (defaults and 64 != 0) null else border,
                fn<@Composable () -> Unit>(content),
            )
        }
        // The content parameter has no bit and is always cast and passed on.
        composableLambdaInstance(-1_406_000_403, true, body).invoke(composer, changed and 1)
    }

    /** Unchecked cast to a function type, without Kotlin's arity check (a ComposableLambda is Function2 ... Function21 at once). */
    private fun <T> fn(value: Any?): T = value as T
}
