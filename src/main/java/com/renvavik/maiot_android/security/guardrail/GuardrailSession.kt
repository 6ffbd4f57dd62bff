/*
 * Reviews recognized speech text through a guardrail client and publishes reviewed sentences for
 * one recording session at a time. startSession creates a RecordingSession whose scope drains a
 * request queue in order, resolving the guardrail mode once and then sending each stable event's
 * text to the client in chunks, while unstable events get a separate, cancellable partial review.
 * The current session, its pending revision map and the sentence store are guarded by lock, and
 * every publish re-checks that the session and the event's revision are still current.
 * finishSession enqueues a flush, waits up to 15 seconds for the queue to drain, then builds the
 * transcript and tears the session down; takeSnapshot and reset end the session at once.
 */
package com.renvavik.maiot_android.security.guardrail

import com.google.android.gms.common.api.d_2
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull
import store.ReviewedSentenceStore
import java.util.UUID
import java.util.concurrent.CancellationException

internal class GuardrailSession(
    private val client: GuardrailClient,
    sentenceFactory: d_2,
    private val sentenceStore: ReviewedSentenceStore,
    private val sessionBlock: suspend () -> GuardrailMode
) {
    var updateCallback: ((DecomposedSpeechEvent) -> Unit)? = null
    var onResult: ((ReviewedSentence) -> Unit)? = null
    var onPartialDecision: ((GuardrailDecision) -> Unit)? = null

    /**
     * Plain monitor rather than a mutex, so no suspending call may run while it is held; it guards
     * session, each session's pending map and seenIds, and sentenceStore.
     */
    val lock = Any()
    /**
     * Null when no session is open; replaced by startSession and cleared by closeSession.
     */
    private var session: RecordingSession? = null

    /**
     * Splits the text into chunks of at most 2000 code points, reviews each and merges the
     * decisions. For 4500 code points this makes three requests of 2000, 2000 and 500, each
     * closing its own trace. Empty text sends nothing and merges to PASS with empty display text
     * and a null request id.
     */
    suspend fun reviewText(event: DecomposedSpeechEvent, traceId: String): GuardrailDecision {
        val decisions = mutableListOf<GuardrailDecision>()
        var offset = 0
        while (offset < event.text.length) {
            val text = event.text
            // Each request carries at most 2000 code points.
            val end = text.offsetByCodePoints(
                offset,
                minOf(
                    2000,
                    text.codePointCount(offset, text.length),
                )
            )
            val slice = text.substring(offset, end)
            // offset counts UTF-16 chars, not code points, so each chunk gets a distinct id even
            // when surrogate pairs are present.
            val requestId = "$traceId-$offset"
            decisions += client.review(
                slice,
                requestId,
                requestId,
                requestId,
                true,
            )
            offset = end
        }
        return mergeResults(decisions)
    }

    /**
     * Processes one stable event on the queue consumer. Currency is checked before work, after the
     * mode lookup and before publishing, so a newer revision or a replaced session silently
     * discards the result.
     */
    private suspend fun runSession(
        session: RecordingSession,
        event: DecomposedSpeechEvent,
        request: ReviewRequest,
    ) {
        try {
            synchronized(lock) {
                if (!isCurrent(session, event)) {
                    return
                }
            }
            // May suspend on the mode mutex, and throws CancellationException if the session
            // changed meanwhile; that exception is rethrown below.
            val mode = resolveSession(session)
            if (mode == GuardrailMode.OFF) {
                synchronized(lock) {
                    if (isCurrent(session, event)) {
                        // With the guardrail off, the raw text is published as unreviewed without
                        // contacting the client.
                        publishSentence(session, d_2.t(event, event.text, GuardrailReviewState.UNREVIEWED))
                    }
                }
                return
            }

            val decisions = ArrayList<GuardrailDecision>()
            // A replacement utterance starts a new review trace.
            if (event.replacement) {
                session.traceId = UUID.randomUUID().toString()
                session.generation = 0
            }
            var offset = 0
            while (offset < event.text.length) {
                val remaining = event.text.codePointCount(offset, event.text.length)
                // A trace holds at most 2000 code points in total.
                val take = minOf(remaining, 2000 - session.generation)
                val end = event.text.offsetByCodePoints(offset, take)
                val isLast = end == event.text.length
                val used = session.generation
                // A trace also closes on the final chunk of a request marked flush or closeTrace.
                val closeTrace = used + take == 2000 ||
                    (isLast && (request.flush || request.closeTrace || used + take > 2000))
                // The first chunk uses the bare session-index-revision id; later chunks append
                // their char offset.
                val suffix = if (offset == 0) "" else "-$offset"
                val traceId = session.traceId
                decisions += client.review(
                    event.text.substring(offset, end),
                    traceId,
                    traceId,
                    "${event.sessionId}-${event.index}-${event.revision}$suffix",
                    closeTrace,
                )
                session.generation += take
                if (closeTrace) {
                    session.traceId = UUID.randomUUID().toString()
                    session.generation = 0
                }
                offset = end
            }
            val decision = mergeResults(decisions)
            synchronized(lock) {
                if (isCurrent(session, event)) {
                    publishSentence(session, d_2.h(event, decision, mode))
                }
            }
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            // Any other error discards the current trace so the next event starts a fresh one.
            session.traceId = UUID.randomUUID().toString()
            session.generation = 0
            synchronized(lock) {
                if (isCurrent(session, event)) {
                    GuardrailMonitors.recordFailure()
                    publishSentence(session, d_2.t(event, "***", GuardrailReviewState.FAILED))
                }
            }
        }
    }

    /**
     * Picks the strictest combined suggestion: any BLOCK wins, a MASK with blank display text
     * counts as BLOCK, and WATCH together with MASK (even in different chunks) escalates to BLOCK.
     * Display text is joined in chunk order, the request id comes from the last chunk, and labels
     * are deduplicated.
     */
    private fun mergeResults(decisions: List<GuardrailDecision>): GuardrailDecision {
        val suggestion = when {
            decisions.any { it.suggestion == GuardrailSuggestion.BLOCK } -> GuardrailSuggestion.BLOCK
            decisions.any { it.suggestion == GuardrailSuggestion.MASK && it.displayText.isBlank() } ->
                GuardrailSuggestion.BLOCK
            decisions.any { it.suggestion == GuardrailSuggestion.WATCH } &&
                decisions.any { it.suggestion == GuardrailSuggestion.MASK } -> GuardrailSuggestion.BLOCK
            decisions.any { it.suggestion == GuardrailSuggestion.WATCH } -> GuardrailSuggestion.WATCH
            decisions.any { it.suggestion == GuardrailSuggestion.MASK } -> GuardrailSuggestion.MASK
            else -> GuardrailSuggestion.PASS
        }
        val displayText = decisions.joinToString("") { it.displayText }
        val requestId = decisions.lastOrNull()?.requestId
        val labels = ArrayList<String>()
        for (decision in decisions) {
            labels.addAll(decision.labels)
        }
        return GuardrailDecision(suggestion, displayText, requestId, labels.toSet())
    }

    /**
     * Polls every 50 ms for up to 15 seconds while the sentence is still REVIEWING, then returns
     * the snapshot whether or not the wait timed out; an index with no stored sentence ends the
     * wait immediately.
     */
    suspend fun waitForResult(index: Int): ReviewedTranscript {
        withTimeoutOrNull(15_000L) {
            while (synchronized(lock) {
                    sentenceStore.get(index)?.state == GuardrailReviewState.REVIEWING
                }
            ) {
                delay(50)
            }
        }
        return currentSnapshot()
    }

    /**
     * Caller must hold lock. The sentence is dropped if the session was replaced, its revision is
     * not the latest recorded, the scope is cancelled or the store rejects it.
     */
    private fun publishSentence(
        session: RecordingSession,
        sentence: ReviewedSentence,
    ) {
        if (this.session !== session) return
        val expected = session.pending[sentence.index] ?: return
        if (expected != sentence.revision) return
        if (!session.scope.isActive) return
        if (!sentenceStore.put(sentence)) return
        GuardrailLog.logEvent(
            "sentence_published",
            "session" to session.sessionId,
            "index" to sentence.index,
            "revision" to sentence.revision,
            "state" to sentence.state.name,
            "request_id" to sentence.requestId,
        )
        // add returns false for an index already published, so the first delivery has isUpdate
        // false and later ones true.
        val alreadyPublished = !session.seenIds.add(sentence.index)
        onResult?.invoke(sentence.copy(isUpdate = alreadyPublished))
    }

    /**
     * onEvent records each revision in pending before queueing it, so any newer revision for the
     * same index makes older work stale.
     */
    fun isCurrent(session: RecordingSession, event: DecomposedSpeechEvent): Boolean =
        this.session === session &&
            session.pending[event.index] == event.revision &&
            session.scope.isActive

    /**
     * Closes any previous session and clears the store before creating the new one.
     */
    fun startSession(recordingSessionId: String) {
        synchronized(lock) {
            closeSession()
            sentenceStore.clear()
            val created = RecordingSession(recordingSessionId, true)
            session = created
            GuardrailLog.logEvent(
                "session_start",
                "session" to recordingSessionId,
                "mode" to "STRICT",
            )
            GuardrailMonitors.sessions.add(this)
            created.scope.launch {
                // The loop ends when the queue is closed; requests run strictly one after another.
                for (request in created.queue) {
                    request.event?.let { runSession(created, it, request) }
                    // A flush request carries no event; completing done here means every request
                    // queued before it has been handled.
                    if (request.flush) created.done.complete(Unit)
                }
            }
            // Starts the mode lookup early so the first stable event may find it already cached.
            created.scope.launch {
                resolveSession(created)
            }
        }
    }

    /**
     * The mutex ensures sessionBlock runs at most once per session even when the prefetch and the
     * first request race. If the session was replaced while sessionBlock ran, nothing is cached
     * and CancellationException is thrown.
     */
    suspend fun resolveSession(session: RecordingSession): GuardrailMode =
        session.modeMutex.withLock {
            session.mode ?: run {
                val mode = sessionBlock()
                synchronized(lock) {
                    if (this.session !== session || !session.scope.isActive) {
                        throw CancellationException("Session changed")
                    }
                    session.mode = mode
                }
                mode
            }
        }

    fun onEvent(event: DecomposedSpeechEvent) {
        synchronized(lock) {
            val active = session ?: return
            if (!active.active || event.sessionId != active.sessionId || event.text.isBlank()) return
            // An index seen for the first time compares against -1, so revision 0 is accepted.
            // With pending[3] = 2, a revision 2 for index 3 is dropped and revision 3 is kept.
            if (event.revision <= (active.pending[event.index] ?: -1L)) {
                GuardrailLog.logEvent(
                    "stale_revision_dropped",
                    "session" to active.sessionId,
                    "index" to event.index,
                    "revision" to event.revision,
                )
                return
            }
            active.pending[event.index] = event.revision
            if (!event.stable) {
                updateCallback?.invoke(event)
                // Only the newest partial review for the session survives; onPartialDecision is
                // invoked from that coroutine without holding lock.
                active.partialJob?.cancel()
                active.partialJob = active.scope.launch {
                    // With the guardrail off there is nothing to preview.
                    if (resolveSession(active) == GuardrailMode.OFF) return@launch
                    val decision = reviewText(event, "${event.sessionId}-${event.index}-${event.revision}")
                    onPartialDecision?.invoke(decision)
                }
            } else {
                GuardrailLog.logEvent(
                    "final_received",
                    "session" to active.sessionId,
                    "index" to event.index,
                    "revision" to event.revision,
                    "replacement" to event.replacement,
                    "chars" to event.text.codePointCount(0, event.text.length),
                )
                active.partialJob?.cancel()
                updateCallback?.invoke(event.copy(previewText = null))
                // Stored as REVIEWING before queueing so waitForResult and finishSession treat the
                // sentence as still in progress.
                sentenceStore.put(d_2.t(event, "***", GuardrailReviewState.REVIEWING))
                // An index already shown is re-published as REVIEWING so listeners see it being
                // re-checked; a first-time sentence is published only after review.
                if (active.seenIds.contains(event.index)) {
                    publishSentence(active, d_2.t(event, "***", GuardrailReviewState.REVIEWING))
                }
                // Non-blocking send, since lock is held; a full or closed queue marks the sentence
                // FAILED.
                if (active.queue.trySend(ReviewRequest(event, flush = false)).isFailure) {
                    GuardrailLog.logEvent(
                        "queue_full",
                        "session" to active.sessionId,
                        "index" to event.index,
                    )
                    publishSentence(active, d_2.t(event, "***", GuardrailReviewState.FAILED))
                }
            }
        }
    }

    fun currentSnapshot(): ReviewedTranscript = synchronized(lock) {
        ReviewedTranscript(
            sentenceStore.text(),
            sentenceStore.json(),
            sentenceStore.hasFailedDecisions(),
        )
    }

    fun reset() = synchronized(lock) {
        closeSession()
        sentenceStore.clear()
    }

    /**
     * Marks the session inactive so onEvent ignores further events, and queues a flush. If the
     * flush cannot be queued, done is completed directly so the wait below does not stall.
     */
    suspend fun finishSession(): ReviewedTranscript {
        val active = synchronized(lock) {
            val current = session ?: return ReviewedTranscript("", "[]", false)
            if (current.active) {
                current.active = false
                current.partialJob?.cancel()
                if (current.queue.trySend(ReviewRequest(null, flush = true)).isFailure) {
                    current.done.complete(Unit)
                }
            }
            current
        }
        GuardrailLog.logEvent("finish_start", "session" to active.sessionId)
        // Null on timeout; the transcript is still built from whatever the store holds.
        val completed = withTimeoutOrNull(15_000L) {
            active.done.await()
            true
        }
        GuardrailLog.logEvent(
            "finish_wait_end",
            "session" to active.sessionId,
            "timeout" to (completed == null),
        )
        return synchronized(lock) {
            // The session was replaced during the wait, so an empty transcript flagged with
            // failures is returned.
            if (session !== active) {
                return@synchronized ReviewedTranscript("", "[]", true)
            }
            // Sentences still under review are published with pending cleared, subject to the
            // usual currency checks in publishSentence.
            active.pending.keys.forEach { index ->
                sentenceStore.get(index)?.takeIf { sentence ->
                    sentence.state == GuardrailReviewState.REVIEWING
                }?.let { sentence ->
                    publishSentence(active, sentence.copy(pending = false))
                }
            }
            val text = sentenceStore.text()
            val json = sentenceStore.json()
            val failed = sentenceStore.hasFailedDecisions()
            val transcript = ReviewedTranscript(text, json, failed)
            GuardrailLog.logTextDigest("save_snapshot", active.sessionId, text)
            GuardrailLog.logEvent(
                "snapshot_ready",
                "session" to active.sessionId,
                "chars" to text.length,
                "has_failures" to failed,
            )
            // Closing and cancelling after the snapshot stops any review still in flight from
            // publishing later.
            active.queue.close()
            active.scope.cancel()
            GuardrailMonitors.sessions.remove(this)
            transcript
        }
    }

    /**
     * Unlike finishSession it does not wait: unfinished sentences are written straight to the
     * store without callbacks, then the session is closed and the store cleared.
     */
    fun takeSnapshot(): ReviewedTranscript = synchronized(lock) {
        session?.let { active ->
            active.pending.keys.forEach { index ->
                sentenceStore.get(index)?.takeIf { sentence ->
                    sentence.state == GuardrailReviewState.REVIEWING
                }?.let { sentence ->
                    sentenceStore.put(sentence.copy(pending = false))
                }
            }
        }
        val transcript = currentSnapshot()
        closeSession()
        sentenceStore.clear()
        transcript
    }

    /**
     * Completing done releases any finishSession still waiting on this session.
     */
    fun closeSession() {
        session?.also { active ->
            GuardrailLog.logEvent("session_cancel", "session" to active.sessionId)
            active.active = false
            active.queue.close()
            active.scope.cancel()
            active.done.complete(Unit)
        }
        session = null
        GuardrailMonitors.sessions.remove(this)
    }

}
