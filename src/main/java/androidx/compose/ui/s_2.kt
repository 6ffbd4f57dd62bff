/* Modifier.Element. */
package androidx.compose.ui

/**
 * Alias only: any Modifier.Element value fits here without conversion.
 */
typealias s_2 = Modifier.Element
