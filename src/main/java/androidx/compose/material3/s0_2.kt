// ColorScheme under its obfuscated name.
package androidx.compose.material3

typealias s0_2 = ColorScheme

/** ColorScheme.error (slot w), packed as the compiled callers pass colours. */
val ColorScheme.w: Long get() = error.value.toLong()
