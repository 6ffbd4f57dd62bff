/*
 * Holds the state of a suspended preloadDataAndNavigate call on one activity and, once resumed,
 * calls that method again with itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.renvavik.maiot_android

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * 保存 preloadDataAndNavigate 挂起期间的状态
 */
class PreloadContinuation(
    private val activity: SplashActivity,
    `$completion`: Continuation<Any?>?
) : ContinuationImpl(`$completion`) {
    @JvmField
    var `L$0`: Any? = null

    @JvmField
    var `L$1`: Any? = null

    @JvmField
    var `Z$0`: Boolean = false

    @JvmField
    var `Z$1`: Boolean = false

    @JvmField
    var label: Int = 0

    @JvmField
    var result: Any? = null

    public override fun invokeSuspend(value: Result<Any?>): Any? {
        this.result = value.value
        // Sets the top bit but keeps the step, so label 1 becomes -2147483647 before re-entry.
        this.label = this.label or Int.MIN_VALUE
        return activity.preloadDataAndNavigate(this)
    }
}
