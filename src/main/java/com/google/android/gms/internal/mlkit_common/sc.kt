/*
 * kotlin.lazy under the name AppDatabase_Impl's DAO fields call it by.
 */
package com.google.android.gms.internal.mlkit_common

object sc {
    @JvmStatic
    fun <T> b(initializer: () -> T): Lazy<T> = lazy(initializer)
}
