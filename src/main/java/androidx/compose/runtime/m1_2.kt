/* MutableFloatState. */
package androidx.compose.runtime

/**
 * Same type as the library interface, so no conversion is needed.
 */
typealias m1_2 = MutableFloatState
