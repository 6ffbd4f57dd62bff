// FontStyle (value class; q_2(1) = FontStyle.Italic) under its obfuscated name.
package androidx.compose.ui.text.font

typealias q_2 = FontStyle
