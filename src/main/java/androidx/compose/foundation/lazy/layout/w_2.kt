/* An app DisposableEffectResult group R8 merged (kind picks the body). Kind 8 releases the audio player when its effect leaves, kind 13 unregisters a result launcher. */
package androidx.compose.foundation.lazy.layout

import androidx.compose.runtime.DisposableEffectResult
import com.renvavik.maiot_android.ui.components.audio.MachineCodeAudioPlayer

class w_2(@JvmField val kind: Int, @JvmField val captured: Any?) : DisposableEffectResult {
    override fun dispose() {
        if (kind == 8) (captured as MachineCodeAudioPlayer).release()
        // Kind 13 ends a launcher registration (TextFieldChangeHandler's index 1) when its effect leaves.
        if (kind == 13) (captured as launcher.LauncherHolder).launcher?.unregister()
    }
}
