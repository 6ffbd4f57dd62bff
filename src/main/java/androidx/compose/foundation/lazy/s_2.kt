// LazyListScope.items' default contentType lambda { null }: c = its instance.
package androidx.compose.foundation.lazy

object s_2 {
    @JvmField
    val c: (Int) -> Any? = { null }
}
