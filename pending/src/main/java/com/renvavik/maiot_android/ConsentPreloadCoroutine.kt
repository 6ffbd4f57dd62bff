/*
 * Starts SplashActivity.preloadDataAndNavigate only when SplashActivity.`onCreate$lambda$0$0$4`
 * returns true for the consentAcceptedDelegate state; otherwise it finishes at once with Unit and
 * label stays 0. When the check passes, the event is logged, label moves to 1, and the coroutine
 * suspends if the preload does. The preload's return value is discarded, and Unit is returned on
 * every finished path.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package com.renvavik.maiot_android

import androidx.compose.runtime.o1_2

import com.google.android.gms.internal.mlkit_common.tc
import com.renvavik.maiot_android.utils.Logger

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

class ConsentPreloadCoroutine(
    private val activity: SplashActivity,
    private val consentAcceptedDelegate: o1_2<Boolean?>,
    continuation: Continuation<Any?>?
) : SuspendLambda(2, continuation), Function2<Any?, Any?, Any?> {
    private var label = 0

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        // The activity and the delegate are both carried into the new instance, so the check reads
        // the same state.
        return ConsentPreloadCoroutine(activity, consentAcceptedDelegate, completion as Continuation<Any?>) as Continuation<Unit>
    }

    override fun invoke(scope: Any?, completion: Any?): Any? {
        return (create(scope, completion as Continuation<*>) as ConsentPreloadCoroutine).invokeSuspend(Result.success<Any?>(Unit))
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = COROUTINE_SUSPENDED
        val label = this.label
        if (label != 0) {
            if (label != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            tc.b(result.value)
        } else {
            tc.b(result.value)
            // 仅在用户同意隐私政策后才开始预加载
            if (SplashActivity.`onCreate$lambda$0$0$4`(consentAcceptedDelegate)) {
                val loggingEnabled = Logger.enabled
                Logger.log("SplashActivity", "用户已同意隐私政策，启动预加载")
                // Set only inside the check, so a resume lands in label 1 and never repeats the
                // log or the preload.
                this.label = 1
                if (activity.preloadDataAndNavigate(this) === suspended) {
                    return suspended
                }
            }
        }
        return Unit
    }
}
