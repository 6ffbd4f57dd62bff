/*
 * What ScoManager tells its listener: the SCO audio link to the headset is up, or it was lost.
 */
package bluetooth

import android.bluetooth.BluetoothDevice

interface ScoCallback {
    fun onSCOConnected(id: BluetoothDevice?)
    fun onDeviceLost(id: BluetoothDevice?)
}
