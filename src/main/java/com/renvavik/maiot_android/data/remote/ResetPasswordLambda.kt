/*
 * Posts phone, new password and verification code as JSON on the IO dispatcher and maps the reply
 * through parseResponse; any exception becomes a failed ApiResponse instead of propagating.
 */
package com.renvavik.maiot_android.data.remote

import com.renvavik.maiot_android.utils.AppLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun MaiotApiClient.resetPassword(phone: String, newPassword: String, code: String): ApiResponse =
    withContext(Dispatchers.IO) {
        try {
            val body = JSONObject().apply {
                put("phone", phone)
                put("new_password", newPassword)
                put("code", code)
            }

            // Only the phone is logged; the new password and code stay out of the log.
            AppLogger.debug("MaiotApiService", "[resetPassword] 请求: phone=$phone")

            // Passing null leaves the Authorization header to httpPost's own token fallback.
            val responseBody = MaiotApiClient.httpPost("https://api.vendor.example/app/v3/auth/reset", body.toString(), null)
            parseResponse(responseBody)

        } catch (e: Exception) {
            AppLogger.error("MaiotApiService", "[resetPassword] 异常: ${e.message}")
            ApiResponse(success = false, message = "网络请求失败: ${e.message}")
        }
    }

/** The reset call as callers build it: ResetPasswordLambda(phone, newPassword, code)(). */
class ResetPasswordLambda(private val phone: String, private val newPassword: String, private val code: String) {
    suspend operator fun invoke(): ApiResponse = MaiotApiClient.resetPassword(phone, newPassword, code)
}
