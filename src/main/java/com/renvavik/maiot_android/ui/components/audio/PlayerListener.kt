/*
 * Player.Listener that feeds ExoPlayer events into MachineCodeAudioPlayer state. On ready it
 * records the duration and sets isReady. On end it stops playback and resets position and sentence
 * index, then rewinds the player to 0 and pauses it. On error it logs and clears playing, then
 * sets hasError, which AutoPlayDelayLambda checks before starting playback.
 */
package com.renvavik.maiot_android.ui.components.audio

import androidx.compose.runtime.h3_2
import androidx.compose.runtime.i
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

import com.renvavik.maiot_android.utils.AppLogger

/**
 * ExoPlayer 监听器: 就绪时记录总时长, 播放结束时复位进度, 出错时标记错误状态.
 */
class PlayerListener(
    val state: MachineCodeAudioPlayer,
    val player: ExoPlayer,
) : Player.Listener {

    override fun onPlaybackStateChanged(playbackState: Int) {
        val exo: Player = player
        when (playbackState) {
            3 -> { // Player.STATE_READY
                // The Long duration is narrowed to Int, and any negative result is stored as 0.
                val duration = exo.duration.toInt()
                (state.totalDuration as h3_2).i(if (duration >= 0) duration else 0)
                state.isReady.value = true
            }
            4 -> { // Player.STATE_ENDED
                AppLogger.debug("MachineCodeAudioPlayer", "播放完成")
                state.setPlaying(false)
                state.updateCurrentPosition(0)
                (state.currentSentenceIndex as h3_2).i(-1)
                exo.seekTo(0L)
                exo.pause()
            }
        }
    }

    /**
     * Only the error code, the message and audioPath are logged. The null argument passes no
     * cause.
     */
    override fun onPlayerError(error: PlaybackException) {
        AppLogger.errorWithCause(
            "MachineCodeAudioPlayer",
            "ExoPlayer 播放错误 ${error.errorCode}: ${error.message}，路径: ${state.audioPath}",
            null,
        )
        state.setPlaying(false)
        state.hasError.value = true
    }
}
