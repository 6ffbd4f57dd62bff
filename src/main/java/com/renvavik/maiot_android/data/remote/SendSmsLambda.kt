/*
 * Requests an SMS code for a phone and type through a blocking JSON POST on the IO dispatcher;
 * parseResponse interprets the reply, and any exception comes back as a failed ApiResponse with
 * the exception message appended.
 */
package com.renvavik.maiot_android.data.remote

import com.renvavik.maiot_android.utils.AppLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun MaiotApiClient.sendSms(phone: String, type: String): ApiResponse =
    withContext(Dispatchers.IO) {
        try {
            val body = JSONObject().apply {
                put("phone", phone)
                put("type", type)
            }

            AppLogger.debug("MaiotApiService", "[sendSms] 请求: phone=$phone, type=$type")

            val responseBody = MaiotApiClient.httpPost("https://api.vendor.example/app/v3/auth/sms", body.toString(), null)
            parseResponse(responseBody)

        } catch (e: Exception) {
            AppLogger.error("MaiotApiService", "[sendSms] 异常: ${e.message}")
            ApiResponse(success = false, message = "网络请求失败: ${e.message}")
        }
    }

/** The SMS-code call as callers build it: SendSmsLambda(phone, type)(). */
class SendSmsLambda(private val phone: String, private val type: String) {
    suspend operator fun invoke(): ApiResponse = MaiotApiClient.sendSms(phone, type)
}
