/*
 * Process-wide holder of shared guardrail state: one OssStsManager, a ContentReviewer built on it,
 * the registered sessions and an observable status. reset bumps a generation counter, clears the
 * credential cache, resets every session and restores the default status. Status setters copy the
 * current value, so each changes only one field.
 */
package com.renvavik.maiot_android.security.guardrail

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow

object GuardrailCoordinator {
    /**
     * Incremented by reset and compared across the suspending fetch in refreshLoginMode.
     * ContentReviewer (as SessionManager) compares it across a review call the same way.
     */
    internal val loginGeneration = AtomicLong()
    private val coordinators =
        ConcurrentHashMap.newKeySet<GuardrailSession>()

    /**
     * The registered sessions: a GuardrailSession adds itself when it starts one and removes
     * itself when it ends, so reset reaches every open one.
     */
    internal val sessions: MutableSet<GuardrailSession>
        get() = coordinators
    internal val state = MutableStateFlow(
        GuardrailStatus()
    )

    val stsManager: OssStsManager = OssStsManager()

    val stateWatcher: ContentReviewer =
        ContentReviewer(
            reviewService = stsManager
        )

    fun reset() {
        loginGeneration.incrementAndGet()
        stsManager.clearCache()
        // Resets each session from a snapshot list of the set.
        coordinators.toList().forEach { it.reset() }
        state.value = GuardrailStatus()
    }

    fun markConnected() {
        state.value =
            state.value.copy(
                connection = ConnectionState.CONNECTED
            )
    }

    fun markUnavailable() {
        state.value =
            state.value.copy(
                connection =
                    ConnectionState.UNAVAILABLE
            )
    }

    /**
     * Marks that a sentence's review failed and the sentence was published as FAILED.
     */
    fun recordFailure() {
        state.value =
            state.value.copy(
                partialFailure = true
            )
    }

    suspend fun refreshLoginMode(): ReviewMode {
        val generation = loginGeneration.get()
        val mode = stsManager.getMode()
        coroutineContext.ensureActive()
        // A reset while the mode was loading makes the result stale.
        if (loginGeneration.get() != generation) {
            throw GuardrailException(
                "LOGIN_CHANGED"
            )
        }
        // Compare-and-set retry: if another writer changed the status between the read and the
        // write, the copy is rebuilt from the newer value. OFF gives DISABLED, otherwise an
        // existing CONNECTED is kept, and anything else becomes READY.
        while (true) {
            val current = state.value
            val next = current.copy(
                mode = mode,
                connection =
                    when {
                        mode == ReviewMode.OFF ->
                            ConnectionState.DISABLED

                        current.connection == ConnectionState.CONNECTED ->
                            ConnectionState.CONNECTED

                        else ->
                            ConnectionState.READY
                    }
            )
            if (state.compareAndSet(current, next)) {
                return mode
            }
        }
    }
}
