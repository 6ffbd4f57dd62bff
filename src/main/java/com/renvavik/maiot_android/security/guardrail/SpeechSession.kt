/*
 * Holds the mutable state of one recording session: a mode lock, an active flag, a generation
 * counter, seen ids, the review mode, a partial-review job, and a 64-slot request queue.
 */
package com.renvavik.maiot_android.security.guardrail

import java.util.UUID
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.sync.Mutex

class SpeechSession(
    val sessionId: String,
    isDisabled: Boolean
) {
    val modeMutex = Mutex()
    var active = true
    var generation = 0
    val seenIds = mutableSetOf<Int>()
    /**
     * Null when the session is created disabled, and STRICT otherwise.
     */
    var mode: ReviewMode? = if (isDisabled) null else ReviewMode.STRICT
    var partialJob: Job? = null
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    val queue = Channel<ReviewRequest>(64)
    val done = CompletableDeferred<Unit>()
    val pending = mutableMapOf<Int, Long>()
    var traceId = UUID.randomUUID().toString()
}
