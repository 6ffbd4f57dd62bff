// androidx.compose.ui.graphics.drawscope.Stroke's default-mask constructor under its obfuscated name: i_2(cap, join, width, miter, mask).
package j1

import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke

/** Mask bits 1, 2, 4 and 8 leave width, miter, cap and join default; pathEffect is always null. */
fun i_2(cap: Int, join: Int, width: Float, miter: Float, mask: Int): Stroke = Stroke(
    width = if (mask and 1 != 0) Stroke.HairlineWidth else width,
    miter = if (mask and 2 != 0) Stroke.DefaultMiter else miter,
    cap = if (mask and 4 != 0) Stroke.DefaultCap else strokeCap(cap),
    join = if (mask and 8 != 0) Stroke.DefaultJoin else strokeJoin(join)
)

/** StrokeJoin by its packed value (Miter 0, Round 1, Bevel 2). */
private fun strokeJoin(value: Int): StrokeJoin = when (value) {
    1 -> StrokeJoin.Round
    2 -> StrokeJoin.Bevel
    else -> StrokeJoin.Miter
}
