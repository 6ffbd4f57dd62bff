// LazyListScope under its obfuscated name; k(count, key, contentType, itemContent) = items(count, key, contentType, itemContent).
package androidx.compose.foundation.lazy

import androidx.compose.runtime.Composable

typealias h_2 = LazyListScope

fun LazyListScope.k(count: Int, key: Function1<*, *>?, contentType: Function1<*, *>, itemContent: Function4<*, *, *, *, *>) =
    items(
        count,
        fn<((Int) -> Any)?>(key),
        fn<(Int) -> Any?>(contentType),
        fn<@Composable LazyItemScope.(Int) -> Unit>(itemContent),
    )

/** Unchecked cast to a function type, without Kotlin's arity check (a ComposableLambda is Function2 ... Function21 at once). */
@Suppress("UNCHECKED_CAST")
private fun <T> fn(value: Any?): T = value as T
