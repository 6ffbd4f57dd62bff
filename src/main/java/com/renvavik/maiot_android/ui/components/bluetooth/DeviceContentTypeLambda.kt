/*
 * Maps an index to a content type through the shared null function, so every device row reports
 * null.
 */
package com.renvavik.maiot_android.ui.components.bluetooth

class DeviceContentTypeLambda(private val items: List<BluetoothDevice>) : Function1<Int, Any?> {
    private val contentType: (Any) -> Any? = NullContentTypeLambda.INSTANCE

    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
