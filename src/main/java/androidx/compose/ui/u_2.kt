/* Modifier. */
package androidx.compose.ui

/**
 * Kotlin callers can use u_2 anywhere Modifier is expected, with no wrapper.
 */
typealias u_2 = Modifier
