/*
 * Calls key with the index and its item; an out-of-range index throws.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder

internal class IndexedKeyLookup(
    private val key: (Int, Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key.invoke(index, items[index])
}
