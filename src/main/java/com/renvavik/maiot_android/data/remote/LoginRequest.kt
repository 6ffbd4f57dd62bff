/*
 * Posts phone and password as JSON to the login endpoint with no authorization token, and parses
 * the reply. Any exception becomes a failed ApiResponse that carries the exception message.
 */
package com.renvavik.maiot_android.data.remote

import com.renvavik.maiot_android.data.remote.MaiotApiClient.httpPost
import com.renvavik.maiot_android.data.remote.MaiotApiClient.parseResponse
import com.renvavik.maiot_android.utils.AppLogger
import org.json.JSONObject

suspend fun loginRequest(phone: String, password: String): ApiResponse {
    return try {
        val json = JSONObject().apply {
            put("phone", phone); put("password", password)
        }
        // Only the phone number is logged; the password never reaches the log.
        AppLogger.debug("MaiotApiService", "[login] 请求: phone=$phone")
        parseResponse(httpPost("https://api.vendor.example/api/v3/auth/login", json.toString(), null))
    } catch (e: Exception) {
        AppLogger.errorWithCause("MaiotApiService", "[login] 异常: ${e.message}", null)
        ApiResponse(false, "网络请求失败: ${e.message}")
    }
}

/** The login call as callers build it: LoginRequest(phone, password)(). */
class LoginRequest(private val phone: String, private val password: String) {
    suspend operator fun invoke(): ApiResponse = loginRequest(phone, password)
}
