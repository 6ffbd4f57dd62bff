/*
 * Turns an index into a key by applying key to items[index]; out-of-range indices throw.
 */
package com.renvavik.maiot_android.ui.components.bluetooth

class DeviceKeyLambda(private val key: (BluetoothDevice) -> Any, private val items: List<BluetoothDevice>) :
    Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
