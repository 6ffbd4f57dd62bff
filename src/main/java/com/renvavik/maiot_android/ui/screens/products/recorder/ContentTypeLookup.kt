/*
 * Applies the shared nullContentType function to the item at the given index; an out-of-range
 * index throws.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder

internal class ContentTypeLookup(
    private val items: List<Any?>,
) : (Int) -> Any? {
    private val contentType = NullResultFunction.nullContentType

    override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
