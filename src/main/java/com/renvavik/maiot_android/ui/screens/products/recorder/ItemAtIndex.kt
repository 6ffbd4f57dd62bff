/*
 * Reads the item at index, so an out-of-range index throws, and always returns null.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder

internal class ItemAtIndex(
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
