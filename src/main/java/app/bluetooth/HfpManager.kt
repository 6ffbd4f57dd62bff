package app.bluetooth

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context

/**
 * The hands-free (HFP) link to a Bluetooth headset: holds the headset profile proxy and drops a
 * device's HFP connection.
 */
class HfpManager private constructor(context: Context) {

    @Volatile
    private var headset: BluetoothHeadset? = null

    init {
        val adapter: BluetoothAdapter? =
            (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?)?.adapter
        adapter?.getProfileProxy(context, object : BluetoothProfile.ServiceListener {
            override fun onServiceConnected(profile: Int, proxy: BluetoothProfile) {
                headset = proxy as BluetoothHeadset
            }

            override fun onServiceDisconnected(profile: Int) {
                headset = null
            }
        }, BluetoothProfile.HEADSET)
    }

    /** The headset the smart recorder last used. */
    @Volatile var connectedDevice: BluetoothDevice? = null

    /** True while the device's hands-free (HFP) link is up. */
    @SuppressLint("MissingPermission")
    fun isConnected(device: BluetoothDevice): Boolean =
        headset?.getConnectionState(device) == BluetoothProfile.STATE_CONNECTED

    /** Drops the device's HFP link; BluetoothHeadset.disconnect is hidden, so it is reached by name. */
    @SuppressLint("MissingPermission")
    fun disconnect(device: BluetoothDevice) {
        val proxy = headset ?: return
        BluetoothHeadset::class.java.getMethod("disconnect", BluetoothDevice::class.java).invoke(proxy, device)
    }

    fun disconnectDevice(device: BluetoothDevice) = disconnect(device)

    /** Brings up the device's HFP link; BluetoothHeadset.connect is hidden as well, so it is reached by name. */
    @SuppressLint("MissingPermission")
    fun connect(device: BluetoothDevice) {
        val proxy = headset ?: return
        BluetoothHeadset::class.java.getMethod("connect", BluetoothDevice::class.java).invoke(proxy, device)
    }

    companion object {
        @Volatile
        private var instance: HfpManager? = null

        fun getInstance(context: Context): HfpManager =
            instance ?: synchronized(this) {
                instance ?: HfpManager(context.applicationContext).also { instance = it }
            }
    }
}
