/*
 * Maps an index to a value by passing both p1 and items[p1] to RecorderLambdas.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder

class RecorderItemContentLambda(private val key: RecorderLambdas, private val items: List<*>) : Function1<Int, Any?> {
    override fun invoke(p1: Int): Any? {
        return key.invoke(p1, items[p1])
    }
}
