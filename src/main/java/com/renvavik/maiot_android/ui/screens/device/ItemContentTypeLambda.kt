/*
 * Passes the item at the index to the shared null-returning function, so every item gets a null
 * content type.
 */
package com.renvavik.maiot_android.ui.screens.device

// Maps a lazy list index to the content type of the item at that position.
class ItemContentTypeLambda(
    private val items: List<*>,
) : (Int) -> Any? {
    private val contentType: (Any?) -> Any? = NoContentTypeLambda.NO_CONTENT_TYPE

    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
