/*
 * A one-argument function object that always returns null, whatever argument it gets. The five
 * shared companion instances differ only in kind, and invoke checks kind without it ever changing
 * the result.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder

class NullResultFunction(private val kind: Int) : (Any?) -> Any? {
    companion object {
        @JvmField
        val variant0 = NullResultFunction(0)

        @JvmField
        val variant1 = NullResultFunction(1)

        @JvmField
        val variant2 = NullResultFunction(2)

        @JvmField
        val variant3 = NullResultFunction(3)

        @JvmField
        val variant4 = NullResultFunction(4)

        // ContentTypeLookup reads the shared null content type under this name.
        @JvmField
        val nullContentType = variant0
    }

    override fun invoke(arg: Any?): Any? {
        // every variant yields null
        return when (kind) {
            0 -> null
            1 -> null
            2 -> null
            3 -> null
            else -> null
        }
    }
}
