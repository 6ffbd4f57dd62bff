/* StaticProvidableCompositionLocal, whose constructor is internal: made by staticCompositionLocalOf. */
package androidx.compose.runtime

fun <T> w3_2(defaultFactory: () -> T): ProvidableCompositionLocal<T> = staticCompositionLocalOf(defaultFactory)
