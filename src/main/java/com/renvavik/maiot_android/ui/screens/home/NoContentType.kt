/*
 * A single shared function that ignores its argument and always returns null.
 */
package com.renvavik.maiot_android.ui.screens.home

internal object NoContentType :  ((Any?) -> Any?) {
    override fun invoke(p1: Any?): Any? = null
}
