/* The CompositionLocalMap that Composer.currentCompositionLocalMap returns. */
package androidx.compose.runtime

typealias z1_2 = CompositionLocalMap
