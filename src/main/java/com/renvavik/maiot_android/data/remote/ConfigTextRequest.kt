/*
 * Fetches a text resource by appending the given path to the v3 base URL, then passes the status
 * code, path and body to xb.b to build the result. Coroutine cancellation propagates, and other
 * exceptions become a failed TextApiResponse.
 */
package com.renvavik.maiot_android.data.remote

import com.google.android.gms.internal.mlkit_common.xb
import com.renvavik.maiot_android.utils.AppLogger
import java.util.concurrent.CancellationException

class ConfigTextRequest(
    private val path: String
) {
    suspend operator fun invoke(): TextApiResponse {
        try {
            val url = "https://api.service.example/app/v3/$path"
            val response = MaiotApiClient.httpGet(url, null)
            return xb.b(response.statusCode, path, response.body)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            AppLogger.errorWithCause("MaiotApiService", "[getConfigText] 异常: ${e.message}", null)
            return TextApiResponse(null, 2, false, "网络请求失败: ${e.message}")
        }
    }
}
