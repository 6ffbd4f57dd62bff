/* An app Runnable group R8 merged (kind picks the body). Kind 24 ends a sentence jump of the player: it clears isSeeking. */
package shared

import com.renvavik.maiot_android.ui.components.audio.MachineCodeAudioPlayer
import com.renvavik.maiot_android.ui.components.audio.clearSeeking

class TaskRunnable(@JvmField val kind: Int, @JvmField val captured: Any?) : Runnable {
    override fun run() {
        if (kind == 24) (captured as MachineCodeAudioPlayer).clearSeeking()
    }
}
