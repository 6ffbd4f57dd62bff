package com.renvavik.maiot_android.ui.screens.products.recorder

/** A lazy list's key function: the key [key] gives for items[index]. */
class CacheExpiryCheckLambda(private val key: (Any?) -> Any?, private val items: List<*>) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])!!
}
