// Color's companion colours as packed Longs (fields in declaration order, unused ones removed) and b = Color.copy(alpha).
package androidx.compose.ui.graphics

object t_2 {
    @JvmField val b: Long = Color.Black.value.toLong()
    @JvmField val c: Long = Color.DarkGray.value.toLong()
    @JvmField val d: Long = Color.Gray.value.toLong()
    @JvmField val e: Long = Color.LightGray.value.toLong()
    @JvmField val f: Long = Color.White.value.toLong()
    @JvmField val g: Long = Color.Red.value.toLong()
    @JvmField val h: Long = Color.Green.value.toLong()
    @JvmField val k: Long = Color.Transparent.value.toLong()
    @JvmField val l: Long = Color.Unspecified.value.toLong()

    @JvmStatic
    fun b(color: Long, alpha: Float): Long = Color(color.toULong()).copy(alpha = alpha).value.toLong()
}

