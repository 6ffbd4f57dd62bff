/*
 * Maps a list index to a value: invoke takes items[p1] and returns what the ProductRecorderMapper
 * gives for that item.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder

class RecorderItemKeyLambda(private val key: ProductRecorderMapper, private val items: List<*>) : Function1<Int, Any?> {
    override fun invoke(p1: Int): Any? {
        return key.invoke(items[p1])
    }
}
