/* LazyListScope.item(content = ...) as runtime.j2_2 kind 14 calls it, with a compiled item content (a ComposableLambda). */
package androidx.compose.foundation.lazy

import androidx.compose.runtime.Composable

@Suppress("UNCHECKED_CAST")
fun LazyListScope.j(content: Any) = item(content = content as @Composable LazyItemScope.() -> Unit)
