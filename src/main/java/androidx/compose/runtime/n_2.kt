/* Composer, under the name composable parameters carry. */
package androidx.compose.runtime

typealias n_2 = Composer
