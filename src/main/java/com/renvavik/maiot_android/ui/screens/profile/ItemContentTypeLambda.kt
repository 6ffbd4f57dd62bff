/*
 * Keeps the list and ProfileLambdas.contentType, so each call just indexes the list and applies
 * the function; an index outside the list throws IndexOutOfBoundsException.
 */
package com.renvavik.maiot_android.ui.screens.profile

// Maps a lazy-list index to the content type of the item at that index.
class ItemContentTypeLambda(list: List<*>) : (Int) -> Any? {
    internal val contentType: (Any?) -> Any? = ProfileLambdas.contentType
    internal val items: List<*> = list

    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
