/*
 * Maps a list index to a key by applying key to the item at that index.
 */
package com.renvavik.maiot_android.ui.screens.home

internal class IndexedKeyMapper(
    val key: (Any?) -> Any?,
    val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(p1: Int): Any? = key(items[p1])
}
