/*
 * Maps a list index to the content type of the item at that position.
 */
package com.renvavik.maiot_android.ui.screens.profile

class ItemContentTypeMapper2(private val items: List<*>) : (Any?) -> Any? {
    private val contentType = ContentTypeFunction.instance

    override fun invoke(index: Any?): Any? {
        // Throws if the index is not a Number.
        val safeIndex = (index as Number).toInt()
        return contentType(items[safeIndex])
    }
}
