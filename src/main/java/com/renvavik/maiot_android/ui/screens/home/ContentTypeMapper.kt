/*
 * Maps an index to a content type through NoContentType, so every valid index yields null.
 */
package com.renvavik.maiot_android.ui.screens.home

internal class ContentTypeMapper(private val items: List<Any?>) : (Int) -> Any? {
    private val contentType: (Any?) -> Any? = NoContentType

    override fun invoke(p1: Int): Any? = contentType(items[p1])
}
