/* The local player bar (ui.components.ComposeLambda kind 7) in compiled form: while shown, the player card of the current file (AudioPlayerContent), whose close runs onClose. */
package com.renvavik.maiot_android.ui.components.audio

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

typealias AudioPlayerState = MachineCodeAudioPlayer

object AudioPlayerViews {
    @JvmStatic
    fun AudioPlayerBar(show: Boolean, song: String?, player: MachineCodeAudioPlayer?, onClose: () -> Unit, composer: Composer, changed: Int) {
        val body: @Composable () -> Unit = { if (show) AudioPlayerContent(song, player, onClose) }
        composableLambdaInstance(-1, true, body).invoke(composer, changed)
    }
}
