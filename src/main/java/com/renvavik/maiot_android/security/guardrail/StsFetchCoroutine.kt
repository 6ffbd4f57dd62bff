/*
 * Fetches a guardrail authorization by POSTing an empty JSON body with the bearer token and
 * turning the reply into a GuardrailAuthorization through yb.a. Every outcome is logged through
 * GuardrailLog, and every failure reaches the caller as a GuardrailException category.
 */
package com.renvavik.maiot_android.security.guardrail

import com.google.android.gms.internal.mlkit_common.wb_2
import com.google.android.gms.internal.mlkit_common.yb
import com.renvavik.maiot_android.data.remote.MaiotApiClient
import java.net.HttpURLConnection
import java.net.URL

private suspend fun fetchSts(): GuardrailAuthorization {
    val startedAt = System.nanoTime()
    GuardrailLog.logEvent("sts_fetch_start")
    // The jwt_access_token key is read only when the cached value is null. A blank token fails
    // here, before any connection opens, so it is not logged as sts_fetch_failed.
    if (wb_2.b == null) {
        wb_2.b = wb_2.a?.getString("jwt_access_token", null)
    }
    val jwt = wb_2.b?.takeIf { !it.isBlank() }
        ?: throw GuardrailException("LOGIN_REQUIRED")
    val connection = URL(MaiotApiClient.resolveUrl("https://api.vendor.example/app/v3/security/guardrail/sts")).openConnection() as HttpURLConnection
    try {
        connection.requestMethod = "POST"
        // Redirects are not followed, so a 3xx arrives as the status code and becomes
        // STS_UNAVAILABLE.
        connection.instanceFollowRedirects = false
        connection.useCaches = false
        connection.connectTimeout = 5_000
        connection.readTimeout = 8_000
        connection.setRequestProperty("Authorization", "Bearer $jwt")
        connection.setRequestProperty("Content-Type", "application/json")
        connection.setRequestProperty("Accept", "application/json")
        connection.doOutput = true
        connection.outputStream.use { it.write("{}".toByteArray()) }
        val statusCode = connection.responseCode
        val traceId = connection.getHeaderField("X-Guardrail-Trace-Id")
        // The elapsed time runs from the start of the call; for example, 250_000_000 ns is logged
        // as 250.
        GuardrailLog.logEvent(
            "sts_http_response",
            "http_status" to statusCode,
            "trace_id" to traceId,
            "elapsed_ms" to (System.nanoTime() - startedAt) / 1_000_000
        )
        if (statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) throw GuardrailException("LOGIN_REQUIRED")
        if (statusCode == 429) throw GuardrailException("STS_RATE_LIMITED")
        if (statusCode != HttpURLConnection.HTTP_OK) throw GuardrailException("STS_UNAVAILABLE")
        val payload = connection.inputStream.bufferedReader().use { it.readText() }
        // The token is reloaded before the comparison, so a cleared cache is checked against the
        // stored key instead of being taken as a change.
        if (wb_2.b == null) {
            wb_2.b = wb_2.a?.getString("jwt_access_token", null)
        }
        // The stored token must still be the one the request was sent with.
        if (wb_2.b != jwt) throw GuardrailException("LOGIN_CHANGED")
        val authorization = yb.a(payload)
        val live = authorization.reviewDetail
        GuardrailLog.logEvent(
            "sts_ready",
            "mode" to authorization.reviewMode.name,
            "expires_at" to live?.expiration
        )
        return authorization
    } catch (exception: GuardrailException) {
        GuardrailLog.logEvent("sts_fetch_failed", "code" to exception.category)
        throw exception
    } catch (exception: Exception) {
        GuardrailLog.logEvent("sts_fetch_failed", "error_type" to exception.javaClass.simpleName)
        throw GuardrailException("STS_UNAVAILABLE")
    } finally {
        connection.disconnect()
    }
}

/**
 * StsCacheManager's loader: the fetch above, which is private to this file.
 */
object GuardrailStsClient {
    suspend fun fetchAuthorization(): GuardrailAuthorization = fetchSts()
}
