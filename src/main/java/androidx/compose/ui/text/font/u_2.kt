// FontWeight's companion weights: b W400, c W500, e Normal, f Medium, g SemiBold, h Bold.
package androidx.compose.ui.text.font

object u_2 {
    @JvmField val b = FontWeight.W400
    @JvmField val c = FontWeight.W500
    @JvmField val e = FontWeight.Normal
    @JvmField val f = FontWeight.Medium
    @JvmField val g = FontWeight.SemiBold
    @JvmField val h = FontWeight.Bold
}
