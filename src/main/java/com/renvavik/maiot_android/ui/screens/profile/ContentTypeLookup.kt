/*
 * Maps a position to items[position] and passes that element to ContentTypeFunction.contentType0,
 * so every valid position yields null; a non-Number argument or an out-of-range index throws.
 */
package com.renvavik.maiot_android.ui.screens.profile

import kotlin.jvm.internal.Lambda

class ContentTypeLookup(private val items: List<*>) : Lambda<Any?>(1), Function1<Any?, Any?> {
    private val contentType: Function1<Any?, Any?> = ContentTypeFunction.contentType0

    override fun invoke(p1: Any?): Any? {
        val index = (p1 as Number).toInt()
        return contentType.invoke(items[index])
    }
}
