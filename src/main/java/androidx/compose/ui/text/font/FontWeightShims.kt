/* FontWeight (font.u_2) companion members under their obfuscated names, for Kotlin callers: e Normal, f Medium, g SemiBold, h Bold. */
@file:JvmName("FontWeightShims")
package androidx.compose.ui.text.font

val FontWeight.Companion.e: FontWeight get() = Normal
val FontWeight.Companion.f: FontWeight get() = Medium
val FontWeight.Companion.g: FontWeight get() = SemiBold
val FontWeight.Companion.h: FontWeight get() = Bold
