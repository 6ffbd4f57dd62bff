/*
 * A merged Runnable of the app. Kind 4 logs the services an MgBleManager discovered, each by its
 * short UUID, to the manager's session.
 */
package app.ble.transfer

import android.bluetooth.BluetoothGattService
import app.ble.MgBleManager

class PacketTask(@JvmField val kind: Int, @JvmField val owner: Any?, @JvmField val data: Any?) : Runnable {
    override fun run() {
        when (kind) {
            else -> {
                val manager = owner as MgBleManager
                @Suppress("UNCHECKED_CAST")
                for (service in data as List<BluetoothGattService>) manager.session?.onLog("服务: " + manager.formatUuid(service.uuid))
            }
        }
    }
}
