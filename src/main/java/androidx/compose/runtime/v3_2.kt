/* State. */
package androidx.compose.runtime

typealias v3_2<T> = State<T>

/** State.getValue() as the compiled form reads it (Kotlin callers import androidx.compose.runtime.getValue). */
fun <T> State<T>.getValue(): T = value
