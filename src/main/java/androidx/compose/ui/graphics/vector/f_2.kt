// ImageVector.Builder: the constructor $default form (sizes as Float dp, tint as packed Long), a = addPath(pathData, fill = fill), b = build().
package androidx.compose.ui.graphics.vector

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

class f_2(
    name: String,
    defaultWidth: Float,
    defaultHeight: Float,
    viewportWidth: Float,
    viewportHeight: Float,
    tintColor: Long,
    tintBlendMode: Int,
    autoMirror: Boolean,
    mask: Int,
) {
    init {
        // BlendMode has no public constructor from an Int, so only the defaulted blend mode (SrcIn) can be handed on.
        require(mask and 64 != 0) { "tintBlendMode $tintBlendMode: only the default blend mode is supported" }
    }

    val builder: ImageVector.Builder = if (mask and 32 != 0) {
        ImageVector.Builder(name, defaultWidth.dp, defaultHeight.dp, viewportWidth, viewportHeight, autoMirror = autoMirror)
    } else {
        ImageVector.Builder(
            name, defaultWidth.dp, defaultHeight.dp, viewportWidth, viewportHeight, Color(tintColor.toULong()),
            autoMirror = autoMirror,
        )
    }

    fun b(): ImageVector = builder.build()

    companion object {
        @JvmStatic
        fun a(builder: f_2, pathData: List<PathNode>, fill: Brush?): f_2 {
            builder.builder.addPath(pathData, fill = fill)
            return builder
        }
    }
}
