// Merged draw facades: Modifier.clip (b), Modifier.alpha (a), Modifier.shadow $default form (h; clip was a dropped constant).
package androidx.compose.ui.draw

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.DefaultShadowColor
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

/**
 * The JvmStatic members let Java call these as plain static methods.
 */
object h_2 {
    @JvmStatic
    fun a(modifier: Modifier, alpha: Float): Modifier = modifier.alpha(alpha)

    @JvmStatic
    fun b(modifier: Modifier, shape: Shape): Modifier = modifier.clip(shape)

    /**
     * Mask bits pick defaults: 2 means RectangleShape, 8 the default ambient colour and 16 the
     * default spot colour. Otherwise shape must be non-null or the !! throws. For example, mask 26
     * uses all three defaults and ignores shape and both colour Longs. Elevation is read as dp.
     */
    @JvmStatic
    fun h(modifier: Modifier, elevation: Float, shape: Shape?, ambientColor: Long, spotColor: Long, mask: Int): Modifier =
        modifier.shadow(
            elevation.dp,
            if (mask and 2 != 0) RectangleShape else shape!!,
            ambientColor = if (mask and 8 != 0) DefaultShadowColor else Color(ambientColor.toULong()),
            spotColor = if (mask and 16 != 0) DefaultShadowColor else Color(spotColor.toULong()),
        )
}
