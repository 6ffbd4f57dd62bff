/*
 * Coroutine that starts playback once, 300 ms after the player is ready, when autoPlay is on. The
 * first pass returns early if the player is not ready, autoPlay is off or the player is already
 * playing. Otherwise it sets label 1 and suspends on g0_2.a(300L, this). After resuming, or if
 * that call returns without suspending, it checks again that the player is still not playing and
 * hasError is false before calling play. As a result, playback started or a failure reported
 * during the wait prevents a second start.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package com.renvavik.maiot_android.ui.components.audio

import com.google.android.gms.internal.mlkit_common.tc

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

import kotlinx.coroutines.g0_2

/**
 * 自动播放: 播放器就绪且开启自动播放时, 延迟 300ms 后若仍未播放且没有出错则开始播放.
 */
class AutoPlayDelayLambda(
    private val isReady: Boolean,
    private val autoPlay: Boolean,
    private val state: MachineCodeAudioPlayer,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {

    var label = 0

    /**
     * create copies the captured values into a new instance, so every launch begins at label 0.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return AutoPlayDelayLambda(isReady, autoPlay, state, completion as Continuation<Any?>)
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1, p2 as Continuation<*>) as AutoPlayDelayLambda).invokeSuspend(Result.success(Unit))
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val coroutineSuspended = COROUTINE_SUSPENDED
        if (label != 0) {
            if (label != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            tc.b(result.value)
        } else {
            tc.b(result.value)
            // All three early-exit checks read values captured at construction, except isPlaying,
            // which is queried live.
            if (!isReady || !autoPlay || state.isPlaying()) {
                return Unit
            }
            label = 1
            if (g0_2.a(300L, this) === coroutineSuspended) {
                return coroutineSuspended
            }
        }
        if (!state.isPlaying() && !state.hasError.value) {
            state.play()
        }
        return Unit
    }
}
