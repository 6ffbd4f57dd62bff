/*
 * A merged Runnable of the app, parked in this package. Kind 6 is the MgBleManager's connection
 * state change, run on its handler: connected asks for the MG service (MTU first, then discovery)
 * and tells the callback; disconnected closes and forgets the GATT and its characteristics.
 */
package androidx.media3.common.util

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothProfile
import app.ble.MgBleManager

class b_2(@JvmField val b: Any?, @JvmField val c: Int, @JvmField val d: Any?, @JvmField val a: Int) : Runnable {
    override fun run() {
        when (a) {
            else -> {
                val manager = b as MgBleManager
                val gatt = d as BluetoothGatt
                if (c == BluetoothProfile.STATE_CONNECTED) {
                    manager.session?.onLog("已连接: " + gatt.device.address)
                    manager.callback?.onConnected(gatt.device.name ?: gatt.device.address)
                } else if (c == BluetoothProfile.STATE_DISCONNECTED) {
                    gatt.close()
                    manager.gatt = null
                    manager.writeCharacteristic = null
                    manager.notifyCharacteristic = null
                    manager.session?.onLog("已断开")
                    manager.callback?.onDisconnected()
                }
            }
        }
    }
}
