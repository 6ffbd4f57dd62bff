/*
 * Maps a lazy-list index to its item's key: the index, truncated to Int, selects from items, and
 * key is applied to that item.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder

import androidx.compose.runtime.snapshots.a_2

class LazyItemKeyFunction(private val key: a_2, private val items: List<Any?>) : Function1<Any?, Any?> {

    override operator fun invoke(p1: Any?): Any? {
        return this.key.invoke(this.items.get((p1 as Number).toInt()))
    }
}
