// LazyListState under its obfuscated name; f(index) = animateScrollToItem(index) (scrollOffset defaulted).
package androidx.compose.foundation.lazy

typealias f0_2 = LazyListState

suspend fun LazyListState.f(index: Int) = animateScrollToItem(index)
