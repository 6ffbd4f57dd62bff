/*
 * Sends the password as a JSON body in a POST to the account-deletion endpoint and returns the
 * parsed ApiResponse. Any exception is logged and turned into a failed ApiResponse that carries
 * the exception message.
 */
package com.renvavik.maiot_android.data.remote

import com.renvavik.maiot_android.data.remote.MaiotApiClient.httpPost
import com.renvavik.maiot_android.data.remote.MaiotApiClient.parseResponse
import com.renvavik.maiot_android.utils.AppLogger
import org.json.JSONObject

class DeleteAccountRequest(
    private val password: String
) {
    suspend operator fun invoke(): ApiResponse {
        try {
            // For password "abc" the body is {"password":"abc"}.
            val jsonBody = JSONObject().apply {
                put("password", password)
            }
            val body = jsonBody.toString()
            val url = "https://api.service.example/app/v3/auth/account/delete"
            val response = httpPost(url, body, null)
            val apiResponse = parseResponse(response)
            return apiResponse
        } catch (e: Exception) {
            AppLogger.errorWithCause("MaiotApiService", "[deleteAccount] 异常: ${e.message}", null)
            return ApiResponse(success = false, message = "网络请求失败: ${e.message}")
        }
    }
}
