/*
 * Builds a full-sync GET URL from the config version and last update time, fetches it with the
 * authorization token and parses the body into an ApiResponse. Failures come back as a failed
 * ApiResponse instead of being thrown.
 */
package com.renvavik.maiot_android.data.remote

import com.renvavik.maiot_android.data.remote.MaiotApiClient.convertCardStatusResponse
import com.renvavik.maiot_android.data.remote.MaiotApiClient.fetchResponseBody
import com.renvavik.maiot_android.data.remote.MaiotApiClient.httpPost
import com.renvavik.maiot_android.data.remote.MaiotApiClient.parseResponse
import com.renvavik.maiot_android.utils.AppLogger
import kotlin.coroutines.cancellation.CancellationException

class CompleteMachineDataRequest(
    private val configVersion: Int,
    private val authorizationToken: String?,
    private val lastUpdateTime: Long
) {
    suspend operator fun invoke(): ApiResponse {
        try {
            val urlBuilder = StringBuilder()
            urlBuilder.append("https://api.service.example/app/v3/device/sync-full")
            // With configVersion 3 and lastUpdateTime 0 the query reads
            // ?platform=android&config_version=3&last_update_time=0.
            urlBuilder.append("?platform=android")
            urlBuilder.append("&config_version=$configVersion")
            urlBuilder.append("&last_update_time=$lastUpdateTime")
            AppLogger.debug("MaiotApiService", "[getCompleteMachineData] 请求: configVersion=$configVersion")

            val response = fetchResponseBody(urlBuilder.toString(), authorizationToken)
            return parseResponse(response ?: "")
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            AppLogger.errorWithCause("MaiotApiService", "[getCompleteMachineData] 异常: ${e.message}", null)
            return ApiResponse(success = false, message = "网络请求失败: ${e.message}")
        }
    }
}
