/*
 * Content-type function that returns null for any item, shared through one instance.
 */
package com.renvavik.maiot_android.ui.components.bluetooth

class NullContentTypeLambda : Function1<Any, Any?> {
    override fun invoke(item: Any): Any? {
        return null
    }

    companion object {
        @JvmField
        val INSTANCE = NullContentTypeLambda()
    }
}
