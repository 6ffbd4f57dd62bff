/* State. */
package androidx.compose.runtime

typealias v3_2<T> = State<T>
