/*
 * Posts a device-bind request. It builds a JSON body from the entries produced by xb.a, sends it
 * through MaiotApiClient.httpPost with the authorization token, and converts the reply with
 * MaiotApiClient.parseResponse. Cancellation is rethrown, and any other exception becomes a failed
 * ApiResponse carrying the exception message.
 */
package com.renvavik.maiot_android.data.remote

import app.model.BindSource
import com.google.android.gms.internal.mlkit_common.xb
import com.renvavik.maiot_android.utils.AppLogger
import org.json.JSONObject
import java.util.concurrent.CancellationException

class BindDeviceCall(
    private val onboardingVersion: Int?,
    private val authorizationToken: String?,
    private val machineCode: String,
    private val sku: String?,
    private val bindSource: BindSource,
    private val protocolProfile: String?,
) {
    companion object {
        private const val TAG = "MaiotApiService"
        private const val API_URL = "https://api.service.example/app/v3/device/bind"
    }

    /**
     * 绑定设备
     * @return 响应结果
     */
    suspend fun execute(): ApiResponse {
        return try {
            val body = JSONObject()
            xb.a(machineCode, sku, bindSource, onboardingVersion, protocolProfile)
                    .forEach { (key, value) ->
                        body.put(key, value)
                    }

            // The log records only whether onboardingVersion equals 2; a null version logs false.
            AppLogger.debug(
                TAG,
                "[bindDevice] 请求: automatic=${onboardingVersion == 2}",
            )

            val response = MaiotApiClient.httpPost(API_URL, body.toString(), authorizationToken)

            MaiotApiClient.parseResponse(response)
        } catch (e: CancellationException) {
            // This catch must come before the generic one, because catching cancellation as
            // Exception would swallow coroutine cancellation.
            throw e
        } catch (e: Exception) {
            AppLogger.error(TAG, "[bindDevice] 异常: ${e.message}", null)
            ApiResponse(success = false, message = "网络请求失败: ${e.message}")
        }
    }
}
