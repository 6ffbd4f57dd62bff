package com.renvavik.maiot_android.data.manager

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Launched by MainActivity.onStop in UsageManager.scope: uploads every machine's pending usage. */
class FlushUsageCoroutine(arity: Int, continuation: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = UsageManager.flushPendingUsage()
}
