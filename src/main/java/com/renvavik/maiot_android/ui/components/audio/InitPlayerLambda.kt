/*
 * Coroutine body that logs audioPath and then waits for state.initialize once. Label 0 marks the
 * first pass. Label is set to 1 before initialize is called, so that if initialize suspends, the
 * resumed call takes the completion branch and returns Unit. Any label other than 0 or 1 throws
 * IllegalStateException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package com.renvavik.maiot_android.ui.components.audio

import com.google.android.gms.internal.mlkit_common.tc

import common.LogHelper

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * 初始化播放器的 LaunchedEffect 代码块.
 */
class InitPlayerLambda(
    private val audioPath: String,
    private val state: MachineCodeAudioPlayer,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {

    var label = 0

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return InitPlayerLambda(audioPath, state, completion as Continuation<Any?>)
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Each invoke runs on a fresh instance from create, never on the receiver itself.
        return (create(p1, p2 as Continuation<*>) as InitPlayerLambda).invokeSuspend(Result.success(Unit))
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
            LogHelper.debug("LaunchedEffect 初始化播放器，路径: ", audioPath, "AudioPlayer")
            label = 1
            // When initialize returns without suspending, execution falls straight through to
            // return Unit.
            if (state.initialize(this) === coroutineSuspended) {
                return coroutineSuspended
            }
        }
        return Unit
    }
}
