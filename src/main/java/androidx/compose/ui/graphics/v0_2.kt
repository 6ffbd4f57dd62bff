// SolidColor under its obfuscated name; the function takes the colour as a packed Long.
package androidx.compose.ui.graphics

typealias v0_2 = SolidColor

fun v0_2(color: Long): SolidColor = SolidColor(Color(color.toULong()))
