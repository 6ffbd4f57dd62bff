/*
 * The SCO (voice) audio link to a connected hands-free headset, so the microphone records from the
 * headset. connectSco asks the system for SCO and reports through listener what the system then
 * broadcasts (ACTION_SCO_AUDIO_STATE_UPDATED): connected, or lost after it was asked for or up.
 */
package app.bluetooth

import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import androidx.core.content.ContextCompat
import bluetooth.ScoCallback
import com.renvavik.maiot_android.utils.AppLogger

class ScoManager(private val context: Context) {
    /**
     * Broadcasts are delivered on the main thread, while other threads may set the listener.
     */
    @Volatile var listener: ScoCallback? = null
    /**
     * Cleared when SCO connects, drops, fails to start, or stopSco runs.
     */
    @Volatile var isStarting = false
    /**
     * Handed back unchanged in every listener call, and may be null.
     */
    var targetDevice: BluetoothDevice? = null
    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private var receiver: BroadcastReceiver? = null

    @Suppress("DEPRECATION")
    fun connectSco() {
        // One receiver serves repeated connectSco calls until stopSco unregisters it.
        if (receiver == null) {
            val r = object : BroadcastReceiver() {
                override fun onReceive(c: Context, intent: Intent) {
                    // Registering replays the last sticky SCO state at once; skipping it keeps a
                    // stale disconnected state from reporting the device lost before the new
                    // request.
                    if (isInitialStickyBroadcast) return
                    // A missing extra counts as an error, so the listener hears the device lost.
                    val state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, AudioManager.SCO_AUDIO_STATE_ERROR)
                    AppLogger.debug("BluetoothScoManager", "SCO 状态: $state")
                    when (state) {
                        AudioManager.SCO_AUDIO_STATE_CONNECTED -> {
                            isStarting = false
                            // Audio is routed to SCO only once the link is actually up, not when
                            // it is requested.
                            audioManager.isBluetoothScoOn = true
                            listener?.onSCOConnected(targetDevice)
                        }
                        // Other states, such as connecting, fall through with no action.
                        AudioManager.SCO_AUDIO_STATE_DISCONNECTED, AudioManager.SCO_AUDIO_STATE_ERROR -> {
                            isStarting = false
                            listener?.onDeviceLost(targetDevice)
                        }
                    }
                }
            }
            receiver = r
            ContextCompat.registerReceiver(context, r, IntentFilter(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED), ContextCompat.RECEIVER_EXPORTED)
        }
        // stopSco puts the mode back to MODE_NORMAL.
        audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
        try {
            audioManager.startBluetoothSco()
        } catch (e: Exception) {
            AppLogger.warn("BluetoothScoManager", "startBluetoothSco 失败: ${e.message}")
            isStarting = false
            listener?.onDeviceLost(targetDevice)
        }
    }

    @Suppress("DEPRECATION")
    fun stopSco() {
        // Unregistering a receiver that is not registered throws, which runCatching absorbs.
        receiver?.let { runCatching { context.unregisterReceiver(it) } }
        receiver = null
        isStarting = false
        runCatching { audioManager.stopBluetoothSco() }
        audioManager.isBluetoothScoOn = false
        audioManager.mode = AudioManager.MODE_NORMAL
    }

    companion object {
        /**
         * Volatile so a manager stored by one thread is seen by the others.
         */
        @Volatile var instance: ScoManager? = null
    }
}
