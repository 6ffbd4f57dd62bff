// ProgressIndicatorKt: b = the indeterminate CircularProgressIndicator(modifier, color, strokeWidth, trackColor, strokeCap) in R8's parameter order.
package androidx.compose.material3

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.unit.dp

/**
 * Runs the indeterminate CircularProgressIndicator. The parameters come in a different order from
 * the indicator's, yet the defaults bits follow the indicator's own order: 1 modifier, 2 color, 4
 * strokeWidth, 8 trackColor, 16 strokeCap.
 */
object s6_2 {
    @JvmStatic
    fun b(
        strokeWidth: Float, strokeCap: Int, changed: Int, defaults: Int, color: Long, trackColor: Long,
        composer: Composer, modifier: Modifier?,
    ) {
        // For instance, defaults = 6 uses ProgressIndicatorDefaults.circularColor and
        // CircularStrokeWidth and ignores the color and strokeWidth arguments, while trackColor
        // and strokeCap still come from the caller.
        val body: @Composable () -> Unit = {
            CircularProgressIndicator(
                modifier = if (defaults and 1 != 0) Modifier else modifier ?: Modifier,
                color = if (defaults and 2 != 0) ProgressIndicatorDefaults.circularColor else Color(color.toULong()),
                strokeWidth = if (defaults and 4 != 0) ProgressIndicatorDefaults.CircularStrokeWidth else strokeWidth.dp,
                trackColor = if (defaults and 8 != 0) ProgressIndicatorDefaults.circularIndeterminateTrackColor else Color(trackColor.toULong()),
                strokeCap = if (defaults and 16 != 0) ProgressIndicatorDefaults.CircularIndeterminateStrokeCap else strokeCap(strokeCap),
            )
        }
        // Only the lowest bit of changed reaches the lambda.
        composableLambdaInstance(-1_406_000_405, true, body).invoke(composer, changed and 1)
    }

    /** b with the colour as a Color, as Kotlin callers read the theme's colours. */
    @JvmStatic
    fun b(
        strokeWidth: Float, strokeCap: Int, changed: Int, defaults: Int, color: Color, trackColor: Long,
        composer: Composer, modifier: Modifier?,
    ) = b(strokeWidth, strokeCap, changed, defaults, color.value.toLong(), trackColor, composer, modifier)

    /**
     * Maps the integer cap code to a StrokeCap: 1 gives Round, 2 gives Square, and 0 or any other
     * value falls back to Butt.
     */
    private fun strokeCap(value: Int): StrokeCap = when (value) {
        1 -> StrokeCap.Round
        2 -> StrokeCap.Square
        else -> StrokeCap.Butt
    }
}
