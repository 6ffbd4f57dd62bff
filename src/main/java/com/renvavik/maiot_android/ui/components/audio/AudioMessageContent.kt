/*
 * The message-card form of the audio player (AudioContentLambda2 kind 0): the card body plays the
 * file the message names, with the player and close of AudioPlayerContent.
 */
package com.renvavik.maiot_android.ui.components.audio

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

@Suppress("UNCHECKED_CAST")
class AudioMessageContent(
    private val player: MachineCodeAudioPlayer,
    private val message: String?,
    private val onDismiss: Function0<*>,
    private val kind: Int,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(composer: Any?, changed: Any?): Any? {
        val body: @Composable () -> Unit = { AudioPlayerContent(message, player) { onDismiss.invoke() } }
        (composableLambdaInstance(-1, true, body) as (Composer, Int) -> Unit)(composer as Composer, changed as Int)
        return Unit
    }
}
