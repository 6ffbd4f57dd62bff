/*
 * Applies key to the item at the given index; an out-of-range index throws.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder

import androidx.compose.runtime.snapshots.a_2

internal class ItemKeyLookup(
    private val key: a_2,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key.invoke(items[index])
}
