// ColorScheme under its obfuscated name.
package androidx.compose.material3

typealias s0_2 = ColorScheme
