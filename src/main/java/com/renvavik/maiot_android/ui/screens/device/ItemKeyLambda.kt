/*
 * Looks up the item at the index and passes it to the key function; an index outside the list
 * throws.
 */
package com.renvavik.maiot_android.ui.screens.device

// Maps a lazy list index to the key of the item at that position.
class ItemKeyLambda(
    key: androidx.compose.runtime.snapshots.a_2,
    private val items: List<*>,
) : (Int) -> Any? {
    private val key: (Any?) -> Any? = key

    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
