/*
 * Suspend gesture body for the forward button with the same flow as the backward one. invoke makes
 * a new instance per press holding the scope from p1. The first pass sets isForwardPressed to
 * true, advances label to 1 and waits on scope.b. After that wait, whether it returns directly or
 * resumes, the flag goes back to false. An error captured during the wait is rethrown only after
 * the reset.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package com.renvavik.maiot_android.ui.components.audio

import androidx.compose.foundation.gestures.r1_2
import androidx.compose.foundation.gestures.b
import androidx.compose.runtime.o1_2

import com.google.android.gms.internal.mlkit_common.tc

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.coroutines.jvm.internal.nullOutSpilledVariable

/**
 * 前进按钮的按压手势处理: 按下期间 [isForwardPressed] 为 true, 松开或取消后恢复为 false.
 */
class ForwardPressHandler(
    val isForwardPressed: o1_2<Boolean>,
    completion: Continuation<Any?>?,
) : SuspendLambda(3, completion), Function3<Any?, Any?, Any?, Any?> {

    private var pressScope: Any? = null
    var label = 0

    /**
     * p2 is ignored. A per-press instance gives each gesture its own label and pressScope.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val handler = ForwardPressHandler(isForwardPressed, p3 as Continuation<Any?>)
        handler.pressScope = p1
        return handler.invokeSuspend(Result.success(Unit))
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val scope = pressScope
        val coroutineSuspended = COROUTINE_SUSPENDED
        var error: Throwable? = null
        // A nonzero label other than 1 means invokeSuspend was resumed out of order, which throws
        // IllegalStateException.
        if (label != 0) {
            if (label != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            try {
                tc.b(result.value)
            } catch (e: Throwable) {
                error = e
            }
        } else {
            tc.b(result.value)
            try {
                isForwardPressed.value = true
                // The scope is dropped from the field before the wait, since the local value is
                // all that is used.
                pressScope = nullOutSpilledVariable(scope)
                label = 1
                // 等待手指松开
                if ((scope as r1_2).b(this) === coroutineSuspended) {
                    return coroutineSuspended
                }
            } catch (e: Throwable) {
                error = e
            }
        }
        // Reset path shared by the immediate return, the resumed call and the caught error.
        isForwardPressed.value = false
        if (error != null) {
            throw error
        }
        return Unit
    }
}
