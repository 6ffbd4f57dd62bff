// Merged graphics facades: d = ColorKt.Color(argb: Long) as a packed Long, a = RectangleShape.
package androidx.compose.ui.graphics

object z_2 {
    @JvmField val a: Shape = RectangleShape

    @JvmStatic
    fun d(color: Long): Long = Color(color).value.toLong()
}
