// FontFamily's companion: c = FontFamily.Monospace.
package androidx.compose.ui.text.font

object j {
    @JvmField val c = FontFamily.Monospace
}
