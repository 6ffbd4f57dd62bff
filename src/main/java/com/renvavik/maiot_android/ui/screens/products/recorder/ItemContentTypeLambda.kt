package com.renvavik.maiot_android.ui.screens.products.recorder

/**
 * Content-type function for a list: it takes an index, which must be a Number, and returns
 * "device" for every item.
 */
class ItemContentTypeLambda(private val items: List<Any?>) : (Any?) -> Any? {
    private val contentType: (Any?) -> Any? = { _: Any? -> "device" }

    override fun invoke(p1: Any?): Any? {
        // A non-Number argument throws ClassCastException, and an index outside items throws
        // before contentType runs.
        val index = (p1 as Number).toInt()
        return contentType(items[index])
    }
}
