/*
 * Turns a list position into a key by applying the given ProductRecorderMapper, cast once at
 * construction to a function, to the item at that index.
 */
package com.renvavik.maiot_android.ui.screens.profile

import com.renvavik.maiot_android.ui.screens.products.recorder.ProductRecorderMapper

// 用于设备列表的稳定 key mapper
class KeyedItemMapper(key: ProductRecorderMapper, private val items: List<Any?>) : (Int) -> Any? {
    @Suppress("UNCHECKED_CAST")
    private val key = key as (Any?) -> Any?
    override fun invoke(index: Int): Any? = key.invoke(items[index])
}
