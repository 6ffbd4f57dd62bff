/*
 * Builds a usage report of phone number, machine code, platform, date and per-key counts, and
 * posts it without a token. Any exception is logged and returned as a failed ApiResponse.
 */
package com.renvavik.maiot_android.data.remote

import com.renvavik.maiot_android.data.remote.MaiotApiClient.convertCardStatusResponse
import com.renvavik.maiot_android.data.remote.MaiotApiClient.fetchResponseBody
import com.renvavik.maiot_android.data.remote.MaiotApiClient.httpPost
import com.renvavik.maiot_android.data.remote.MaiotApiClient.parseResponse
import com.renvavik.maiot_android.utils.AppLogger
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

suspend fun recordUsageRequest(machineCode: String, usage: Map<String, Int>, phoneNumber: String, date: String?): ApiResponse {
    return try {
        val json = JSONObject().apply {
            put("phone_number", phoneNumber)
            put("machine_code", machineCode)
            put("platform", "android")
            // A null date falls back to the current day, formatted as yyyy-MM-dd in the device's
            // default locale.
            put("date", date ?: SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date()))
            // The map becomes a nested object, so usage {"steps" to 3} is sent as
            // "usage":{"steps":3}.
            put("usage", JSONObject(usage))
        }
        AppLogger.debug("MaiotApiService", "[recordUsage] 请求: machineCode=$machineCode, usage=$usage")
        parseResponse(httpPost("https://api.vendor.example/api/v3/usage/record", json.toString(), null))
    } catch (e: Exception) {
        AppLogger.errorWithCause("MaiotApiService", "[recordUsage] 异常: ${e.message}", null)
        ApiResponse(false, "网络请求失败: ${e.message}")
    }
}
