/*
 * Continuation that re-enters MachineCodeAudioPlayer.initialize after a suspension. It stores the
 * resumed value in result, ORs Int.MIN_VALUE into label and calls initialize with itself. For
 * example, label 1 becomes -2147483647.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")

package com.renvavik.maiot_android.ui.components.audio

import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * [MachineCodeAudioPlayer.initialize] 挂起恢复时使用的 continuation.
 */
class PrepareStateContinuation(
    val owner: MachineCodeAudioPlayer,
    completion: ContinuationImpl,
) : ContinuationImpl(completion) {
    var firstSpill: Any? = null
    var secondSpill: Any? = null
    var label = 0

    var result: Any? = null

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        this.label = this.label or Int.MIN_VALUE
        return owner.initialize(this)
    }
}
