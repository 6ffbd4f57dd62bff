/* Compose runtime's MutableVector; a = its content array (@PublishedApi, public in the bytecode). */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package androidx.compose.runtime.collection

typealias e_2<T> = MutableVector<T>

val <T> MutableVector<T>.a: Array<T?> get() = content
