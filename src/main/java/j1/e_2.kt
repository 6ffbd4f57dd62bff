// androidx.compose.ui.graphics.drawscope.DrawScope under its obfuscated name: d() = size, m0() = center (both packed), a0 = Dp.toPx, G/u/w = drawCircle/drawLine/drawRoundRect with their default masks.
package j1

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.DrawStyle
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

typealias e_2 = DrawScope

fun DrawScope.d(): Long = size.packedValue

fun DrawScope.m0(): Long = center.packedValue

fun DrawScope.a0(dp: Float): Float = dp.dp.toPx()

/** drawCircle$default: mask bit 4 leaves center default, bit 16 style; alpha, colorFilter and blendMode are always default. */
fun DrawScope.Companion.G(scope: DrawScope, color: Long, radius: Float, center: Long, style: DrawStyle?, mask: Int) {
    val fill = Color(color.toULong())
    val defaultCenter = mask and 4 != 0
    val givenStyle = if (mask and 16 != 0) null else style
    when {
        defaultCenter && givenStyle == null -> scope.drawCircle(fill, radius)
        defaultCenter -> scope.drawCircle(fill, radius, style = givenStyle!!)
        givenStyle == null -> scope.drawCircle(fill, radius, Offset(center))
        else -> scope.drawCircle(fill, radius, Offset(center), style = givenStyle)
    }
}

/** drawLine$default: strokeWidth and cap as given (mask bits 8/16 fall back to Stroke's defaults); pathEffect, alpha, colorFilter and blendMode default. */
fun DrawScope.Companion.u(scope: DrawScope, color: Long, start: Long, end: Long, strokeWidth: Float, cap: Int, mask: Int) {
    scope.drawLine(
        Color(color.toULong()), Offset(start), Offset(end),
        if (mask and 8 != 0) Stroke.HairlineWidth else strokeWidth,
        if (mask and 16 != 0) Stroke.DefaultCap else strokeCap(cap)
    )
}

/** drawRoundRect$default: mask bit 2 leaves topLeft default; style, alpha, colorFilter and blendMode default. */
fun DrawScope.Companion.w(scope: DrawScope, color: Long, topLeft: Long, size: Long, cornerRadius: Long, mask: Int) {
    val fill = Color(color.toULong())
    if (mask and 2 != 0) {
        scope.drawRoundRect(fill, size = Size(size), cornerRadius = CornerRadius(cornerRadius))
    } else {
        scope.drawRoundRect(fill, Offset(topLeft), Size(size), CornerRadius(cornerRadius))
    }
}

/** StrokeCap by its packed value (Butt 0, Round 1, Square 2). */
internal fun strokeCap(value: Int): StrokeCap = when (value) {
    1 -> StrokeCap.Round
    2 -> StrokeCap.Square
    else -> StrokeCap.Butt
}
