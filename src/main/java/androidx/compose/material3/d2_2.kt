// IconKt: b = Icon(imageVector, contentDescription, modifier, tint) with an explicit composer; tint as a packed Long.
package androidx.compose.material3

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Runs Icon for callers that pass the tint as a packed Long, their own Composer and a defaults
 * mask. Bit 4 swaps in a bare Modifier and bit 8 reads LocalContentColor, so with defaults = 8 the
 * tint argument is ignored.
 */
object d2_2 {
    @JvmStatic
    fun b(
        imageVector: ImageVector, contentDescription: String?, modifier: Modifier?, tint: Long,
        composer: Composer, changed: Int, defaults: Int,
    ) {
        val body: @Composable () -> Unit = {
            Icon(
                imageVector,
                contentDescription,
                if (defaults and 4 != 0) Modifier else modifier ?: Modifier,
                if (defaults and 8 != 0) LocalContentColor.current else Color(tint.toULong()),
            )
        }
        // Only the lowest bit of changed reaches the wrapped lambda.
        composableLambdaInstance(-1_406_000_402, true, body).invoke(composer, changed and 1)
    }
}
