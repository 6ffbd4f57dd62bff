/*
 * Queries card status for one machine code, passes the raw body through convertCardStatusResponse
 * and then parseResponse, and returns the result. Exceptions are logged and returned as a failed
 * ApiResponse.
 */
package com.renvavik.maiot_android.data.remote

import com.renvavik.maiot_android.data.remote.MaiotApiClient.convertCardStatusResponse
import com.renvavik.maiot_android.data.remote.MaiotApiClient.fetchResponseBody
import com.renvavik.maiot_android.data.remote.MaiotApiClient.httpPost
import com.renvavik.maiot_android.data.remote.MaiotApiClient.parseResponse
import com.renvavik.maiot_android.utils.AppLogger

class UsageRequest(
    private val machineCode: String
) {
    suspend operator fun invoke(): ApiResponse {
        try {
            val urlBuilder = StringBuilder()
            urlBuilder.append("https://api.service.example/app/v3/device/card-status")
            urlBuilder.append("?machine_code=$machineCode")
            urlBuilder.append("&platform=android")
            AppLogger.debug("MaiotApiService", "[getUsage] 请求: machineCode=$machineCode")

            val response = fetchResponseBody(urlBuilder.toString(), null)
            // The conversion runs before parsing, so parseResponse sees the converted body rather
            // than the raw card-status reply.
            val converted = convertCardStatusResponse(response ?: "")
            val apiResponse = parseResponse(converted)
            return apiResponse
        } catch (e: Exception) {
            AppLogger.errorWithCause("MaiotApiService", "[getUsage] 异常: ${e.message}", null)
            return ApiResponse(success = false, message = "网络请求失败: ${e.message}")
        }
    }
}
