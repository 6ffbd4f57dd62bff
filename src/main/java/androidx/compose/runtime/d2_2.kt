/* ProvidableCompositionLocal. */
package androidx.compose.runtime

/**
 * Pure alias, so values pass between both names without any conversion.
 */
typealias d2_2<T> = ProvidableCompositionLocal<T>
