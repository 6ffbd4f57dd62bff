/*
 * Maps a list position to its content type by applying ListContentTypes.bluetoothDevices to the
 * item at that index.
 */
package com.renvavik.maiot_android.ui.screens.profile

class ItemContentTypeMapper(private val items: List<Any?>) : (Int) -> Any? {
    private val contentType: (Any?) -> Any? = ListContentTypes.bluetoothDevices
    override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
