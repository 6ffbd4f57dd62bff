// ColorScheme under its obfuscated name.
package androidx.compose.material3

typealias s0_2 = ColorScheme

/** ColorScheme.error (slot w), packed as the compiled callers pass colours. */
val ColorScheme.w: Long get() = error.value.toLong()

/** ColorScheme.surface (slot p), packed. */
val ColorScheme.p: Long get() = surface.value.toLong()
