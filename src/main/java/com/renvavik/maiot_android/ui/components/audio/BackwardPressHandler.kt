/*
 * Suspend gesture body that holds isBackwardPressed at true while a press lasts. invoke builds a
 * fresh instance on each call, stores the scope from p1 and starts invokeSuspend. On the first
 * pass (label 0) it sets the flag, moves to label 1 and waits on scope.b. Whether b returns at
 * once or resumes later, control reaches the reset of the flag to false. A throwable caught around
 * the wait is held until the flag is cleared and then rethrown.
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
 * 后退按钮的按压手势处理: 按下期间 [isBackwardPressed] 为 true, 松开或取消后恢复为 false.
 */
class BackwardPressHandler(
    val isBackwardPressed: o1_2<Boolean>,
    completion: Continuation<Any?>?,
) : SuspendLambda(3, completion), Function3<Any?, Any?, Any?, Any?> {

    private var pressScope: Any? = null
    var label = 0

    /**
     * p2 is unused. Building a new handler for every press keeps label and pressScope from
     * carrying over between presses.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val handler = BackwardPressHandler(isBackwardPressed, p3 as Continuation<Any?>)
        handler.pressScope = p1
        return handler.invokeSuspend(Result.success(Unit))
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val scope = pressScope
        val coroutineSuspended = COROUTINE_SUSPENDED
        var error: Throwable? = null
        // Label 1 means the code is resuming after the wait. Any other nonzero label throws.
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
                isBackwardPressed.value = true
                // The scope field is cleared before suspending, because only the local copy is
                // needed for the wait.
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
        // Reached on normal return, on resumption and after a caught error, so the flag always
        // drops once control gets here.
        isBackwardPressed.value = false
        if (error != null) {
            throw error
        }
        return Unit
    }
}
