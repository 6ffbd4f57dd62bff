/* MutableState. */
package androidx.compose.runtime

/**
 * Carries T through unchanged, so reads and writes stay typed as T.
 */
typealias o1_2<T> = MutableState<T>
