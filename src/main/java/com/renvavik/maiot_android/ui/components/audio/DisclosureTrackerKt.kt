// The compact player (AudioPlayerCompact) in the compiled form AudioScreenLambda case 0 calls it: player, modifier, enabled, composer, changed.
package com.renvavik.maiot_android.ui.components.audio

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier

object DisclosureTrackerKt {
    @JvmStatic
    fun DisclosureTracker(player: MachineCodeAudioPlayer, modifier: Modifier?, enabled: Boolean, composer: Composer, changed: Int) {
        val body: @Composable () -> Unit = { AudioPlayerCompact(player, modifier ?: Modifier, enabled) }
        composableLambdaInstance(-1, true, body).invoke(composer, changed and 1)
    }
}
