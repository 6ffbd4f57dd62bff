/*
 * Fetches a short-lived credential from GuardrailStsClient, caches it, and serves it from the
 * cache while it has more than 120 seconds left. The Mutex lets only one fetch run at a time.
 * stateLock guards the cached credential and the version counter, because clearCache can change
 * both during a load. If the version changes during a load, that load fails instead of storing its
 * result. Failures clear the cache unless a forced refresh still holds a valid credential.
 */
package com.renvavik.maiot_android.security.guardrail

import java.util.concurrent.CancellationException
import kotlinx.coroutines.sync.Mutex

class StsCacheManager {
    private val loader: suspend () -> GuardrailAuthorization = { GuardrailStsClient.fetchAuthorization() }
    /**
     * Returns epoch seconds, so the 120 margin used throughout is counted in seconds.
     */
    private val clock: () -> Long = { System.currentTimeMillis() / 1000 }
    private val lock = Mutex()
    private val stateLock = Any()
    private var cachedToken: StsCredential? = null
    /**
     * clearCache increments this, and a load compares it before and after so a reset during the
     * load wins.
     */
    private var version = 0L

    suspend fun fetchSts(forceRefresh: Boolean): GuardrailAuthorization {
        lock.lock()
        try {
            // On a cache hit this returns straight out of fetchSts; otherwise it yields the
            // version seen before loading. For example, with expiration 1000 and clock 880, 120
            // seconds are left, which is not above 120, so a reload runs.
            val currentVersion = synchronized(stateLock) {
                if (!forceRefresh) {
                    cachedToken?.takeIf { it.expiration - clock() > 120 }?.let {
                        GuardrailLog.logEvent("sts_cache_hit", "expires_at" to it.expiration)
                        // A cached credential carries its own review mode.
                        return GuardrailAuthorization(it.reviewMode, it)
                    }
                }
                version
            }
            return try {
                GuardrailLog.logEvent("sts_refresh_start")
                val authorization = loader()
                val credential = authorization.reviewDetail
                val expectedMode = authorization.reviewMode

                // Validation logic
                if (expectedMode != ReviewMode.OFF && (credential == null || credential.reviewMode != expectedMode || credential.expiration - clock() <= 120)) {
                    throw GuardrailException("STS_EXPIRED", true)
                }

                // An OFF response must carry no credential.
                if (authorization.reviewMode == ReviewMode.OFF && credential != null) {
                    throw GuardrailException("INVALID_STS_RESPONSE")
                }

                synchronized(stateLock) {
                    // clearCache ran while the loader was suspended.
                    if (version != currentVersion) throw GuardrailException("LOGIN_CHANGED")
                    // An OFF response carries no credential, so it also clears the cached one.
                    cachedToken = credential
                }
                authorization
            } catch (error: CancellationException) {
                // Cancellation is rethrown unchanged, so it is not turned into STS_UNAVAILABLE and
                // does not clear the cache.
                throw error
            } catch (error: Exception) {
                synchronized(stateLock) {
                    val token = cachedToken
                    // A failed non-forced fetch always drops the cache.
                    val keepCache = forceRefresh && token != null && token.expiration - clock() > 120
                    if (!keepCache) cachedToken = null
                }
                // Any other error becomes STS_UNAVAILABLE.
                if (error is GuardrailException) throw error else throw GuardrailException("STS_UNAVAILABLE")
            }
        } finally {
            lock.unlock()
        }
    }

    fun clearCache() {
        synchronized(stateLock) {
            version++
            cachedToken = null
            GuardrailLog.logEvent("sts_cache_cleared")
        }
    }

    /**
     * The warm-up's read at start: the cached or fetched credential, or null when none can be had
     * (offline, a refused token, review off), so a failed warm-up stays inside the warm-up.
     */
    suspend fun getCredential(): StsCredential? =
        try { fetchSts(false).reviewDetail } catch (error: GuardrailException) { null }

    /**
     * This always bypasses the cache.
     */
    suspend fun getMode() = fetchSts(true).reviewMode
    /**
     * Served from the cache when valid, and throws if the authorization has no credential.
     */
    suspend fun getSession(): StsCredential {
        val authorization = fetchSts(forceRefresh = false)
        return authorization.reviewDetail ?: throw GuardrailException("REVIEW_DISABLED")
    }
}
