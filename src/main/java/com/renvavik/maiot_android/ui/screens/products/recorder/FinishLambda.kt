/*
 * Returns null for every index, but reading items[index] first still throws
 * IndexOutOfBoundsException for an index outside the list.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder

import com.renvavik.maiot_android.utils.OtgFileItem

internal class FinishLambda(private val items: List<OtgFileItem>) : Function1<Int, Any?> {

    override fun invoke(index: Int): Any? {
        val file = items[index]
        return null
    }
}
