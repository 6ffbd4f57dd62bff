/* Density. */
package i2

/**
 * An alias only: c_2 is Compose's Density itself, not a wrapper.
 */
typealias c_2 = androidx.compose.ui.unit.Density
