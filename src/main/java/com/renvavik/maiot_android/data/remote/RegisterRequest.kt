/*
 * Posts phone, password, verification code and platform to the register endpoint without a token,
 * and parses the reply. Any exception is logged and returned as a failed ApiResponse with its
 * message.
 */
package com.renvavik.maiot_android.data.remote

import com.renvavik.maiot_android.data.remote.MaiotApiClient.httpPost
import com.renvavik.maiot_android.data.remote.MaiotApiClient.parseResponse
import com.renvavik.maiot_android.utils.AppLogger
import org.json.JSONObject

suspend fun registerRequest(phone: String, platform: String, password: String, code: String): ApiResponse {
    return try {
        val json = JSONObject().apply {
            put("phone", phone); put("password", password)
            put("code", code); put("platform", platform)
        }
        // Only phone and platform are logged; the password and code are left out.
        AppLogger.debug("MaiotApiService", "[register] 请求: phone=$phone, platform=$platform")
        parseResponse(httpPost("https://api.vendor.example/api/v3/auth/register", json.toString(), null))
    } catch (e: Exception) {
        AppLogger.errorWithCause("MaiotApiService", "[register] 异常: ${e.message}", null)
        ApiResponse(false, "网络请求失败: ${e.message}")
    }
}

/** The register call as callers build it: RegisterRequest(phone, platform, password, code)(). */
class RegisterRequest(
    private val phone: String,
    private val platform: String,
    private val password: String,
    private val code: String,
) {
    suspend operator fun invoke(): ApiResponse = registerRequest(phone, platform, password, code)
}
