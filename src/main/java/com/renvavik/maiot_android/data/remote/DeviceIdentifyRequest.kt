/*
 * Posts the machine code with fixed platform, bind-source, onboarding-version and protocol-profile
 * fields to the device-identify endpoint, authorized by the caller's token, and parses the reply
 * into an ApiResponse.
 */
package com.renvavik.maiot_android.data.remote

import app.model.BindSource
import org.json.JSONObject
import java.util.concurrent.CancellationException

suspend fun deviceIdentifyRequest(authorizationToken: String, machineCode: String): ApiResponse {
    return try {
        val json = JSONObject().apply {
            put("machine_code", machineCode)
            put("platform", "android")
            put("bind_source", BindSource.DEVICE_CONNECT.wireValue())
            put("onboarding_version", 2)
            put("protocol_profile", "mg_4d_ae00_v1")
        }
        MaiotApiClient.parseResponse(
            MaiotApiClient.httpPost(
                urlStr = "https://api.vendor.example/api/v3/device/identify",
                bodyJson = json.toString(),
                token = authorizationToken,
            ),
        )
    } catch (e: CancellationException) {
        // Cancellation is rethrown before the general catch, so a cancelled coroutine stops rather
        // than turning into a failed response.
        throw e
    } catch (e: Exception) {
        // Any other exception gives success=false with a fixed retry message, and the exception's
        // own text is dropped.
        ApiResponse(false, "设备识别请求失败，请检查网络后重试")
    }
}
