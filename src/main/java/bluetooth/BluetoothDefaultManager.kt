/*
 * Registers one broadcast receiver when constructed and forwards the system's device-found,
 * bond-state and discovery-finished broadcasts to whichever ReviewService is in callback when each
 * one arrives. Broadcasts that arrive while callback is null are dropped, so callback needs to be
 * set before discovery or bonding starts. Bonding goes straight to the platform, and its result
 * comes back later as a bond-state broadcast. The companion only stores a shared instance; callers
 * create it and assign it.
 */
package bluetooth

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.ReviewService

/**
 * Classic-Bluetooth discovery and bonding for the recorder page: one instance per process (the
 * view model keeps it in [instance]); the system's discovery and bond broadcasts go to [callback].
 */
@SuppressLint("MissingPermission")
class BluetoothDefaultManager(context: Context) {
    /**
     * Null when the service is unavailable or the device has no Bluetooth adapter.
     */
    val adapter: BluetoothAdapter? =
        (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?)?.adapter
    /**
     * Read anew on every broadcast, so replacing it sends later events to the new listener.
     */
    var callback: ReviewService? = null

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Read before the action is checked; discovery-finished carries no device, and that
            // branch does not use it.
            val device: BluetoothDevice? = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)
            when (intent.action) {
                BluetoothDevice.ACTION_FOUND -> if (device != null) callback?.onDeviceFound(device)
                // When the state extra is absent, BOND_NONE is reported.
                BluetoothDevice.ACTION_BOND_STATE_CHANGED -> if (device != null) callback?.onBondStateChanged(
                    device, intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE)
                )
                BluetoothAdapter.ACTION_DISCOVERY_FINISHED -> callback?.onDiscoveryFinished()
            }
        }
    }

    init {
        val filter = IntentFilter().apply {
            addAction(BluetoothDevice.ACTION_FOUND)
            addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
            addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)
        }
        // Each construction registers another receiver, so two live instances would each forward
        // every broadcast once.
        ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_EXPORTED)
    }

    /**
     * False means bonding could not be started; the outcome reaches onBondStateChanged through the
     * receiver.
     */
    fun bondDevice(device: BluetoothDevice): Boolean = device.createBond()

    fun createBond(device: BluetoothDevice): Boolean = bondDevice(device)

    companion object {
        @Volatile
        var instance: BluetoothDefaultManager? = null
    }
}
