/*
 * Lets a lazy list look up item content types by position; an out-of-range index throws.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder

// 按索引取出列表项并求其内容类型
class ItemContentTypeLambda2(private val items: List<Any?>) : (Int) -> Any? {
    private val contentType: (Any?) -> Any? = RecorderItemLambdas.contentType

    override fun invoke(index: Int): Any? = contentType(items[index])
}
