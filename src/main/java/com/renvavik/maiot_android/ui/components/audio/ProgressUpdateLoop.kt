/*
 * Polling coroutine that runs while the player reports isPlaying. Every 100 ms it copies
 * ExoPlayer's currentPosition into the player and replaces waveform with 15 values from
 * q8.e_2.b.c(10, 28). It also refreshes the subtitle highlight unless a seek is in progress. Once
 * isPlaying turns false the loop returns Unit and does not restart itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package com.renvavik.maiot_android.ui.components.audio

import com.google.android.gms.internal.mlkit_common.tc

import java.util.ArrayList
import q8.b
import q8.c

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

import kotlinx.coroutines.g0_2

/**
 * 播放期间每 100ms 更新一次进度、随机波形和字幕高亮.
 */
class ProgressUpdateLoop(
    private val state: MachineCodeAudioPlayer,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {

    var label = 0

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return ProgressUpdateLoop(state, completion as Continuation<Any?>)
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1, p2 as Continuation<*>) as ProgressUpdateLoop).invokeSuspend(Result.success(Unit))
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val coroutineSuspended = COROUTINE_SUSPENDED
        // Labels 0 and 1 both re-enter the same while loop. A resumption after the 100 ms wait
        // goes straight back to the loop condition.
        if (label != 0 && label != 1) {
            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        tc.b(result.value)
        while (state.isPlaying()) {
            val player = state
            // isPlaying is rechecked inside the body. A null exoPlayer skips the update, but the
            // loop keeps waiting.
            if (player.isPlaying()) {
                val exo = player.exoPlayer
                if (exo != null) {
                    // currentPosition is a Long in milliseconds, narrowed to Int here.
                    player.updateCurrentPosition(exo.currentPosition.toInt())
                    val newWaveform = ArrayList<Int>(15)
                    for (i in 0 until 15) {
                        newWaveform.add(q8.e_2.b.c(10, 28))
                    }
                    player.waveform.value = newWaveform
                    // While isSeeking is true, as set by a sentence jump in SentenceSeekLambda,
                    // the highlight set by that jump is left alone.
                    if (!player.isSeeking) {
                        player.updateSubtitleHighlight()
                    }
                }
            }
            label = 1
            if (g0_2.a(100L, this) === coroutineSuspended) {
                return coroutineSuspended
            }
        }
        return Unit
    }
}
