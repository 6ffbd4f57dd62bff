/*
 * The audio player card of the player dialog: the first commit's card (AudioContentLambda2 kind 0:
 * the file name, the close glyph and the compact player). Without a player from the caller it makes
 * one for the path, prepares it (InitPlayerLambda) and releases it when the card leaves.
 */
package com.renvavik.maiot_android.ui.components.audio

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.renvavik.maiot_android.R

@Composable
fun AudioPlayerContent(audioPath: String?, player: MachineCodeAudioPlayer?, onDismiss: () -> Unit) {
    val context = LocalContext.current
    val audio = player ?: remember(audioPath) { MachineCodeAudioPlayer(context, audioPath) }
    if (player == null) {
        @Suppress("UNCHECKED_CAST")
        LaunchedEffect(audio, block = InitPlayerLambda(audioPath.orEmpty(), audio, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)
        DisposableEffect(audio) { onDispose { audio.release() } }
    }
    AudioContentLambda2(audioPath, audio, onDismiss, 0).invoke(null, currentComposer, 0)
}

/** Play or pause (AudioActionCallback kind 1), enabled once the player is ready. */
@Composable
fun AudioPlayButton(player: MachineCodeAudioPlayer, modifier: Modifier, active: Boolean) {
    TextButton(onClick = AudioActionCallback(player, 1) as () -> Unit, modifier = modifier, enabled = active) {
        Text(stringResource(if (player.isPlaying) R.string.audio_pause else R.string.audio_play))
    }
}
