/* MutableIntState. */
package androidx.compose.runtime

/**
 * Pure alias: values move between both names with no wrapping at all.
 */
typealias n1_2 = MutableIntState
