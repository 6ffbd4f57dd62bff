/*
 * Holds the mutable state of one recording session: a lock, an active flag, a generation counter,
 * seen ids, the review mode, a worker job, and a 64-slot event channel.
 */
package com.renvavik.maiot_android.security.guardrail

import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.sync.Mutex

class SpeechSession(
    val id: String,
    isDisabled: Boolean
) {
    val lock = Mutex()
    var active = true
    var generation = 0
    val seenIds = mutableSetOf<String>()
    /**
     * Null when the session is created disabled, and STRICT otherwise.
     */
    var mode: ReviewMode? = if (isDisabled) null else ReviewMode.STRICT
    var job: Job? = null
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    val channel = Channel<SpeechRecognitionEvent>(64)
    val completion = Job()
    val pending = mutableMapOf<String, Any>()
    var traceId = UUID.randomUUID().toString()
}
