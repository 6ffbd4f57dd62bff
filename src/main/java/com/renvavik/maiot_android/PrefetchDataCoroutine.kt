/*
 * Runs PrefetchTask(2, null) through a0_2.t with IoScheduler.instance, using this object as the
 * continuation. On the first call label goes from 0 to 1. If a0_2.t returns COROUTINE_SUSPENDED,
 * that marker is passed back and the later resume returns the delivered value. A direct result is
 * returned at once.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package com.renvavik.maiot_android

import com.google.android.gms.internal.mlkit_common.tc
import com.renvavik.maiot_android.data.manager.PrefetchTask

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

import kotlinx.coroutines.a0_2
import kotlinx.coroutines.k0_2

import scheduling.IoScheduler

class PrefetchDataCoroutine(
    arity: Int,
    continuation: Continuation<Any?>?
) : SuspendLambda(arity, continuation), Function2<Any?, Any?, Any?> {
    private var label = 0

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return PrefetchDataCoroutine(2, completion as Continuation<Any?>) as Continuation<Unit>
    }

    /**
     * Starts a new instance from create with Unit as the first result, so the scope argument has
     * no effect.
     */
    override fun invoke(scope: Any?, completion: Any?): Any? {
        return (create(scope, completion as Continuation<*>) as PrefetchDataCoroutine).invokeSuspend(Result.success<Any?>(Unit))
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = COROUTINE_SUSPENDED
        val label = this.label
        if (label != 0) {
            // Labels other than 0 and 1 throw IllegalStateException.
            if (label != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            tc.b(result.value)
            return result.value
        }
        tc.b(result.value)
        this.label = 1
        val defaultScheduler = k0_2.a
        // 切换到 IO 调度器执行预取任务
        val outcome = a0_2.t(IoScheduler.instance, PrefetchTask(2, null), this)
        if (outcome === suspended) {
            return suspended
        }
        return outcome
    }
}
