/*
 * Shows the player content in a dialog that animates in and out, and only while it is visible and
 * an audio path is given.
 */
package com.renvavik.maiot_android.ui.components.audio

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.runtime.Composable

/**
 * 播放音频对话框
 */
@Composable
fun AudioPlayerDialog(
    visible: Boolean,
    audioPath: String?,
    player: MachineCodeAudioPlayer?,
    onClose: () -> Unit
) {
    AnimatedVisibility(
        visible = visible && audioPath != null,
        enter = slideInVertically { it } + fadeIn(),
        exit = slideOutVertically { it } + fadeOut()
    ) {
        AudioPlayerContent(
            audioPath = audioPath,
            player = player,
            onDismiss = onClose
        )
    }
}
