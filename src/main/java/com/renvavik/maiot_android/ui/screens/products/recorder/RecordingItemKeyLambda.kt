/*
 * Index-to-key function over items; it reads the indexed entry, then returns null.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder

internal class RecordingItemKeyLambda(
    private val items: List<model.RecordingEntry>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        val entry = items[index]
        return null
    }
}
