// LazyItemScope under its obfuscated name (items content receiver).
package androidx.compose.foundation.lazy

typealias b_2 = LazyItemScope
