/*
 * Returns a content type per index by applying ContentTypeFunction.FILE to that entry.
 */
package com.renvavik.maiot_android.ui.screens.profile

class FileItemTypeLookup(val items: List<Any>) : (Int) -> Any? {
    val contentType = ContentTypeFunction.FILE
    override fun invoke(index: Int) = contentType(items[index])
}
