/*
 * Gives a content type per index by applying GuardrailRule.itemContentType, captured at
 * construction, to items[p1].
 */
package com.renvavik.maiot_android.ui.screens.products.recorder

class RecorderContentTypeLambda(private val items: List<*>) : Function1<Int, Any?> {
    private val contentType = GuardrailRule.itemContentType
    override fun invoke(p1: Int): Any? {
        return contentType.invoke(items[p1])
    }
}
