/*
 * Submits text for content review through a session obtained from StsCacheManager, running the
 * call on the IO dispatcher. A login generation captured at the start is rechecked after every
 * outcome, so a result or error that arrives after a login change becomes LOGIN_CHANGED. On the
 * first attempt only, a credential-type failure clears the cached session and retries once. Any
 * other failure marks SessionManager unavailable, and a success marks it connected.
 */
package com.renvavik.maiot_android.security.guardrail

import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.aliyun.tea.TeaException as SdkException

class ContentReviewer(private val reviewService: StsCacheManager) {

    suspend fun review(content: String, session: String, label: String, dataId: String, isFinal: Boolean): ReviewResponse {
        // Length is counted in code points, so a surrogate pair counts as one. Empty text or more
        // than 2000 code points is rejected before any logging or network call.
        if (content.isEmpty() || content.codePointCount(0, content.length) > 2000) {
            throw ReviewException("INVALID_CONTENT_SIZE")
        }
        val generation = SessionManager.loginGeneration.get()
        var attempt = 0

        // attempt only moves from 0 to 1 in the credential branches, so at most two calls are
        // made.
        retryLoop@ while (attempt < 2) {
            val startNanos = System.nanoTime()
            GuardrailLog.logEvent("review_start",
                "session" to session, "data_id" to dataId,
                "chars" to content.codePointCount(0, content.length),
                "done" to isFinal, "attempt" to attempt)

            try {
                val stsSession = reviewService.getSession()
                // A session for any other region or endpoint is refused, and the thrown exception
                // is handled by the ReviewException branch below.
                if (stsSession.region != "cn-shanghai" || stsSession.bucket != "green-cip.cn-shanghai.aliyuncs.com") {
                    throw ReviewException("UNTRUSTED_DESTINATION")
                }

                // Runs the review request on the IO dispatcher.
                val response = withContext(Dispatchers.IO) {
                    callReviewService(stsSession, content, session, label, dataId, isFinal, startNanos)
                }

                if (generation != SessionManager.loginGeneration.get()) throw ReviewException("LOGIN_CHANGED")
                GuardrailLog.logEvent("review_call_succeeded", "data_id" to dataId,
                    "request_id" to response.requestId, "suggestion" to response.suggestion.name)
                SessionManager.markConnected()
                return response

            } catch (e: CancellationException) {
                GuardrailLog.logEvent("review_cancelled", "data_id" to dataId)
                // Cancellation is rethrown unchanged and leaves SessionManager state untouched.
                throw e
            } catch (e: SdkException) {
                // For example, code "SecurityTokenExpired" on attempt 0 clears the cache and tries
                // once more with a fresh session.
                val credentialError = e.statusCode == 401 ||
                        e.code in setOf("401", "408", "SecurityTokenExpired", "InvalidSecurityToken.Expired", "InvalidSecurityToken")
                GuardrailLog.logEvent("review_sdk_error", "data_id" to dataId,
                    "code" to e.code, "http_status" to e.statusCode,
                    "request_id" to e.data?.get("RequestId"), "attempt" to attempt)
                // The generation is checked before any retry, so a stale login never triggers a
                // second call or changes availability.
                if (generation != SessionManager.loginGeneration.get()) throw ReviewException("LOGIN_CHANGED")
                if (credentialError && attempt == 0) {
                    attempt++
                    reviewService.clearCache()
                    continue@retryLoop
                }
                SessionManager.markUnavailable()
                throw ReviewException("REVIEW_UNAVAILABLE")
            } catch (e: ReviewException) {
                val credentialError = e.credentialExpired
                GuardrailLog.logEvent("review_failed", "data_id" to dataId, "code" to e.category,
                    "attempt" to attempt)
                if (generation != SessionManager.loginGeneration.get()) throw ReviewException("LOGIN_CHANGED")
                if (credentialError && attempt == 0) {
                    attempt++
                    reviewService.clearCache()
                    continue@retryLoop
                }
                SessionManager.markUnavailable()
                throw e
            } catch (e: Exception) {
                // Only the class name is logged, and these errors are never retried.
                GuardrailLog.logEvent("review_failed", "data_id" to dataId, "error_type" to e::class.java.simpleName)
                if (generation != SessionManager.loginGeneration.get()) throw ReviewException("LOGIN_CHANGED")
                SessionManager.markUnavailable()
                throw ReviewException("REVIEW_UNAVAILABLE")
            }
        }
        // Every pass through the loop returns, throws or retries with attempt 1, so this only
        // gives the function a result after the loop.
        throw ReviewException("REVIEW_UNAVAILABLE")
    }
}
