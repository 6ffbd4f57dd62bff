/*
 * An (Int) -> Any? that returns a content type by applying ContentTypeFunction.DEVICE to the entry
 * at the index.
 */
package com.renvavik.maiot_android.ui.screens.profile

class DeviceItemTypeLookup(val items: List<Any>) : (Int) -> Any? {
    val contentType = ContentTypeFunction.DEVICE
    override fun invoke(index: Int) = contentType(items[index])
}
