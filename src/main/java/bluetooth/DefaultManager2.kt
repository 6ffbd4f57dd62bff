/*
 * Keeps a hands-free profile proxy and a receiver for headset connection-state broadcasts. The
 * proxy is requested at construction and arrives asynchronously, so until onServiceConnected runs,
 * isConnected and connect both return false. Broadcasts that report a device as connected are
 * handed to callback. onBonded chains bonding to connecting, and the result shows up through that
 * broadcast rather than through a return value. get builds the single instance from the
 * application context.
 */
package bluetooth

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.ReviewService

/**
 * The recorder's audio link (the hands-free profile): whether a device is connected, connecting a
 * bonded one, and the system's connection broadcasts handed to [callback]. One per process.
 */
@SuppressLint("MissingPermission")
class DefaultManager2 private constructor(context: Context) {
    /**
     * Written by the profile listener and read by callers on other threads, hence volatile.
     */
    @Volatile
    private var headset: BluetoothHeadset? = null
    var callback: ReviewService? = null

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val device: BluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE) ?: return
            // Only the connected state is forwarded; connecting, disconnecting, disconnected and a
            // missing extra (-1) are ignored.
            if (intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1) == BluetoothProfile.STATE_CONNECTED) {
                callback?.onConnected(device)
            }
        }
    }

    init {
        (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?)?.adapter?.getProfileProxy(
            context,
            object : BluetoothProfile.ServiceListener {
                override fun onServiceConnected(profile: Int, proxy: BluetoothProfile) {
                    // The cast holds because only the HEADSET profile is requested below.
                    headset = proxy as BluetoothHeadset
                }

                override fun onServiceDisconnected(profile: Int) {
                    // Afterwards isConnected reports false and connect returns false until the
                    // proxy comes back.
                    headset = null
                }
            },
            BluetoothProfile.HEADSET
        )
        ContextCompat.registerReceiver(
            context, receiver, IntentFilter(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED),
            ContextCompat.RECEIVER_EXPORTED
        )
    }

    /**
     * With no proxy, null compared with STATE_CONNECTED gives false.
     */
    fun isConnected(device: BluetoothDevice): Boolean =
        headset?.getConnectionState(device) == BluetoothProfile.STATE_CONNECTED

    fun isReady(device: BluetoothDevice): Boolean = isConnected(device)

    /** BluetoothHeadset.connect is hidden, so it is reached by name (as HfpManager's disconnect). */
    fun connect(device: BluetoothDevice): Boolean {
        val proxy = headset ?: return false
        // Reflection failures are not caught here and reach the caller as exceptions.
        return BluetoothHeadset::class.java.getMethod("connect", BluetoothDevice::class.java)
            .invoke(proxy, device) as Boolean
    }

    fun onBonded(device: BluetoothDevice) {
        // Its return value is ignored; success is seen later as onConnected through the receiver.
        connect(device)
    }

    companion object {
        @Volatile
        var instance: DefaultManager2? = null

        /**
         * Double-checked locking: the unlocked read serves the common case, and the second read
         * inside the lock stops two threads from each building one.
         */
        fun get(context: Context): DefaultManager2 =
            instance ?: synchronized(this) {
                // The application context keeps the singleton from holding on to an Activity.
                instance ?: DefaultManager2(context.applicationContext).also { instance = it }
            }
    }
}
