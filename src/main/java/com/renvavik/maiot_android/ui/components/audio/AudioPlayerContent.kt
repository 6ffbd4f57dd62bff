/*
 * The audio player card of the player dialog: the file name, play/pause, back and forward by a
 * twentieth of the length (the first commit's AudioActionCallback kinds 1, 0, 2), the position
 * against the duration, and close. Without a player from the caller it makes one for the path and
 * prepares it; closing pauses it.
 */
package com.renvavik.maiot_android.ui.components.audio

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.renvavik.maiot_android.R
import java.io.File

@Composable
fun AudioPlayerContent(audioPath: String?, player: MachineCodeAudioPlayer?, onDismiss: () -> Unit) {
    val context = LocalContext.current
    val audio = player ?: remember(audioPath) { MachineCodeAudioPlayer(context, audioPath) }
    @Suppress("UNCHECKED_CAST")
    if (player == null) LaunchedEffect(audio, block = InitPlayerLambda(audioPath.orEmpty(), audio, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)
    Card(Modifier.fillMaxWidth().padding(16.dp)) {
        Column(Modifier.padding(16.dp)) {
            Text(audioPath?.let { File(it).name }.orEmpty())
            if (audio.error.value) Text(stringResource(R.string.audio_play_failed))
            Text("${formatTime(audio.position)} / ${formatTime(audio.duration)}")
            Row {
                TextButton(onClick = AudioActionCallback(audio, 0) as () -> Unit) { Text(stringResource(R.string.audio_rewind)) }
                AudioPlayButton(audio, Modifier, audio.duration > 0)
                TextButton(onClick = AudioActionCallback(audio, 2) as () -> Unit) { Text(stringResource(R.string.audio_forward)) }
                TextButton(onClick = { if (audio.isPlaying) audio.togglePlay(); onDismiss() }) { Text(stringResource(R.string.common_close)) }
            }
        }
    }
}

/** Play or pause (AudioActionCallback kind 1), enabled once the player is ready. */
@Composable
fun AudioPlayButton(player: MachineCodeAudioPlayer, modifier: Modifier, active: Boolean) {
    TextButton(onClick = AudioActionCallback(player, 1) as () -> Unit, modifier = modifier, enabled = active) {
        Text(stringResource(if (player.isPlaying) R.string.audio_pause else R.string.audio_play))
    }
}
