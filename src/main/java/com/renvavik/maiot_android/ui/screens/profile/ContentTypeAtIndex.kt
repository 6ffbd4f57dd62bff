/*
 * Maps a list index to a content type by passing that item to ContentTypeFunction.listContentType.
 */
package com.renvavik.maiot_android.ui.screens.profile

/**
 * 按索引返回对应列表项的内容类型。
 */
class ContentTypeAtIndex(
    private val items: List<Any?>
) : (Int) -> Any? {
    private val contentType: (Any?) -> Any? = ContentTypeFunction.listContentType

    override fun invoke(index: Int): Any? = contentType(items[index])
}
