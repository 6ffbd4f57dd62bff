/* ContentScale.Companion: a is Crop, b is Fit (declaration order). */
package androidx.compose.ui.layout

object i_2 {
    @JvmField val a: ContentScale = ContentScale.Crop
    @JvmField val b: ContentScale = ContentScale.Fit
}
