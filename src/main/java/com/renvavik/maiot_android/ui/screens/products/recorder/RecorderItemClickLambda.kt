/*
 * Calls the callback with item.a when invoked, whatever the kind and the argument.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder

class RecorderItemClickLambda(
    private val callback: (String) -> Unit,
    private val item: n7.c_2,
    private val kind: Int
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> callback(item.a)
            else -> callback(item.a)
        }
    }
}
