/* lifecycle's Observer. */
package androidx.lifecycle

typealias g0_2<T> = Observer<T>
