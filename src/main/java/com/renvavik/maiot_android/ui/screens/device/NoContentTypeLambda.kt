/*
 * Returns null for every item, and one shared instance is kept in the companion for reuse.
 */
package com.renvavik.maiot_android.ui.screens.device

// Content type for lazy list items that do not declare one.
class NoContentTypeLambda : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return null
    }

    companion object {
        @JvmField
        val NO_CONTENT_TYPE = NoContentTypeLambda()
    }
}
