/*
 * Routes one-argument callbacks for a MachineCodeAudioPlayer by kind. Kind 0 returns a w_2 built
 * from the player, kinds 1 and 2 call seekBackward and seekForward, and any other kind jumps to
 * the sentence whose index arrives in p1. Every branch except kind 0 returns Unit.
 */
package com.renvavik.maiot_android.ui.components.audio

import android.os.Handler
import android.os.Looper

import androidx.compose.foundation.lazy.layout.w_2
import androidx.compose.runtime.h3_2
import androidx.compose.runtime.i

import com.renvavik.maiot_android.utils.AppLogger

import shared.TaskRunnable

/**
 * 音频播放器的单参数 lambda.
 *
 * @property player MachineCodeAudioPlayer 实例
 * @property kind 区分不同的 lambda:
 *   0 -> DisposableEffect 的释放结果
 *   1 -> 后退
 *   2 -> 前进
 *   3 -> 跳转到指定句子
 */
class SentenceSeekLambda(
    val player: MachineCodeAudioPlayer,
    val kind: Int,
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> return w_2(8, player)
            1 -> player.seekBackward()
            2 -> player.seekForward()
            else -> {
                val sentences = player.sentences.value
                val index = p1 as Int
                // Negative indexes, indexes past the end and any index on an empty list are
                // ignored. isSeeking is set first because ProgressUpdateLoop skips
                // updateSubtitleHighlight while it is true, which keeps the highlight on the
                // chosen sentence.
                if (index >= 0 && index < sentences.size) {
                    player.isSeeking = true
                    val sentence = sentences[index]
                    val exo = player.exoPlayer
                    if (exo != null) {
                        exo.seekTo(sentence.start.toLong())
                    }
                    // Position and currentSentenceIndex are updated even when exoPlayer is null,
                    // so state reflects the jump without a player.
                    player.updateCurrentPosition(sentence.start)
                    (player.currentSentenceIndex as h3_2).i(index)
                    AppLogger.debug(
                        "MachineCodeAudioPlayer",
                        "跳转到句子 #" + index + ": " + v8.g_2.P(20, sentence.text) + "..."
                    )
                    // TaskRunnable(24, player) is posted to the main looper with a 500 ms delay
                    // after every valid jump.
                    Handler(Looper.getMainLooper()).postDelayed(
                        TaskRunnable(24, player),
                        500L
                    )
                }
            }
        }
        return Unit
    }
}
