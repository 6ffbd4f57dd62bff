/*
 * Runs WarmUpTask as a coroutine step. The first call hands WarmUpTask(2, null) and
 * IoScheduler.instance to a0_2.t, and the result becomes the coroutine's result. label records
 * progress, so a resumed call returns the resumed value instead of starting the task again.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package com.renvavik.maiot_android

import com.google.android.gms.internal.mlkit_common.tc
import com.renvavik.maiot_android.data.manager.WarmUpTask

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

import kotlinx.coroutines.a0_2
import kotlinx.coroutines.k0_2

import scheduling.IoScheduler

class WarmUpDataCoroutine(
    arity: Int,
    continuation: Continuation<Any?>?
) : SuspendLambda(arity, continuation), Function2<Any?, Any?, Any?> {
    private var label = 0

    /**
     * Ignores value and always builds a fresh instance with arity 2, bound to completion.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return WarmUpDataCoroutine(2, completion as Continuation<Any?>) as Continuation<Unit>
    }

    override fun invoke(scope: Any?, completion: Any?): Any? {
        return (create(scope, completion as Continuation<*>) as WarmUpDataCoroutine).invokeSuspend(Result.success<Any?>(Unit))
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = COROUTINE_SUSPENDED
        val label = this.label
        if (label != 0) {
            if (label != 1) {
                // Any label other than 0 or 1 means resume arrived without a started run.
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            tc.b(result.value)
            return result.value
        }
        tc.b(result.value)
        // label is set before the call so that a resume after suspension takes the label 1 path.
        this.label = 1
        val defaultScheduler = k0_2.a
        // 切换到 IO 调度器执行预热任务
        val outcome = a0_2.t(IoScheduler.instance, WarmUpTask(2, null), this)
        if (outcome === suspended) {
            return suspended
        }
        return outcome
    }
}
