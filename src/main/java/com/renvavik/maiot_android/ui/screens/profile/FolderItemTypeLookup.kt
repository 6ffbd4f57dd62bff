/*
 * An (Int) -> Any? that returns a content type by applying ContentTypeFunction.FOLDER to the entry
 * at the index.
 */
package com.renvavik.maiot_android.ui.screens.profile

class FolderItemTypeLookup(val items: List<Any>) : (Int) -> Any? {
    val contentType = ContentTypeFunction.FOLDER
    override fun invoke(index: Int) = contentType(items[index])
}
