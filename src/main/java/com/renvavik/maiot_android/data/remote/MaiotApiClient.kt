/*
 * Wraps HttpURLConnection for JSON GET and POST calls and turns server replies into ApiResponse
 * values. httpGet and httpPost share the same header setup: a language from the language_prefs
 * store and a bearer token that is either passed in or looked up through wb_2. Both return the raw
 * body even for non-2xx codes and let I/O exceptions escape, so callers run them off the main
 * thread and hand the text to parseResponse. convertCardStatusResponse rewrites card-status
 * replies into a today/total shape.
 */
package com.renvavik.maiot_android.data.remote

import android.content.Context
import com.google.android.gms.internal.mlkit_common.wb_2
import com.renvavik.maiot_android.MaiotApplication
import com.renvavik.maiot_android.utils.AppLogger
import org.json.JSONObject
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

/**
 * HTTP 客户端，封装 HttpURLConnection 逻辑
 */
object MaiotApiClient {

    private const val TAG = "MaiotApiService"

    fun parseResponse(responseBody: String): ApiResponse {
        return try {
            // A blank body returns early inside the try; a non-JSON body, such as an HTML error
            // page, makes JSONObject throw and lands in the catch below.
            if (responseBody.isBlank()) return ApiResponse(success = false, message = "响应为空")

            val json = JSONObject(responseBody)
            val code = json.optInt("code", -1)
            // Code 0 always means success; any other code, including the -1 used when code is
            // absent, defers to the success flag, so {"code":1,"success":true} succeeds and
            // {"message":"x"} fails.
            val success = if (code == 0) true else json.optBoolean("success", false)
            val message = json.optString("message", "").ifEmpty { json.optString("detail", "") }
            val errorCode = json.optString("error_code", "").ifBlank { null }

            if (!success) {
                AppLogger.error("MaiotApiService", "API 返回错误: code=$code, message=$message")
                // With no message the code is shown instead, e.g. a reply with neither code nor
                // message gives 请求失败 (code=-1).
                val errorMessage = if (message.isEmpty()) "请求失败 (code=$code)" else message
                return ApiResponse(success = false, message = errorMessage, errorCode = errorCode)
            }

            val data = json.optJSONObject("data")
            val versions = json.optJSONObject("versions") ?: data?.optJSONObject("versions")
            AppLogger.info("MaiotApiService", "API 请求成功")

            // status is null when data is missing or its status is blank; top-level versions wins
            // over data.versions.
            ApiResponse(
                success = true,
                message = message,
                data = data,
                versions = versions,
                status = data?.optString("status", "")?.ifBlank { null }
            )

        } catch (e: Exception) {
            AppLogger.error("MaiotApiService", "解析响应失败: ${e.message}")
            ApiResponse(success = false, message = "解析响应失败: ${e.message}")
        }
    }

    /**
     * 转换 card-status 响应格式
     * 将 data.today_usage 转换成 {code, data:{today, total}} 格式
     */
    fun convertCardStatusResponse(responseBody: String): String {
        // Only a code 0 reply whose data is an object is rewritten; anything else, including
        // unparseable text, is returned unchanged.
        return try {
            val json = JSONObject(responseBody)
            val code = json.optInt("code", -1)

            // 如果响应成功，尝试转换格式
            if (code == 0) {
                val data = json.optJSONObject("data")
                if (data != null) {
                    // 转换：将 today_usage 提取到 data.today（缺失时为空对象），创建空 total
                    val todayUsage = data.optJSONObject("today_usage")
                    val todayData = todayUsage ?: JSONObject()
                    val totalData = JSONObject()

                    // 构建新的响应结构
                    val newData = JSONObject().apply {
                        put("today", todayData)
                        put("total", totalData)
                    }

                    // 构建新的响应
                    val newJson = JSONObject().apply {
                        put("code", 0)
                        put("success", true)
                        put("message", "success")
                        put("data", newData)
                    }
                    // Example: {"code":0,"data":{"today_usage":{"n":3},"x":1}} becomes
                    // {"code":0,"success":true,"message":"success","data":{"today":{"n":3},"total":{}}};
                    // every other field is dropped.
                    return newJson.toString()
                }
            }


            responseBody
        } catch (e: Exception) {
            AppLogger.error(TAG, "转换 card-status 响应失败: ${e.message}")
            responseBody
        }
    }

    /**
     * Points the app's API host literals (and the pinned Aliyun Green host) at the base URL set in
     * the system property `maiot.api.base` (a local stand-in server); without it the URL is used as
     * written.
     */
    fun resolveUrl(urlStr: String): String {
        val base = System.getProperty("maiot.api.base") ?: return urlStr
        return urlStr.replace(Regex("^https://(api\\.(vendor\\.|service\\.)?example|fanyi-api\\.baidu\\.com|green-cip\\.cn-shanghai\\.aliyuncs\\.com)"), base)
    }

    /**
     * GET 请求实现
     */
    fun httpGet(urlStr: String, token: String?): HttpGetResponse {
        val url = URL(resolveUrl(urlStr))
        // URL parsing and openConnection sit before the try, so a malformed URL throws without
        // reaching disconnect.
        val connection = url.openConnection() as HttpURLConnection

        try {
            connection.requestMethod = "GET"
            connection.connectTimeout = 30000
            connection.readTimeout = 30000
            connection.setRequestProperty("Content-Type", "application/json")
            connection.setRequestProperty("Accept", "application/json")

            val langPrefs = MaiotApplication.instance.getSharedPreferences("language_prefs", Context.MODE_PRIVATE)
            val appLanguage = langPrefs.getString("app_language", "system") ?: "system"
            // A stored "system" or no stored value sends the device locale tag, such as zh-CN; any
            // other stored value is sent verbatim.
            val languageHeader = if (appLanguage == "system") {
                java.util.Locale.getDefault().toLanguageTag()
            } else {
                appLanguage
            }
            connection.setRequestProperty("Accept-Language", languageHeader)

            // 未传入 token 时使用缓存的访问令牌，首次从 SharedPreferences 读取
            val accessToken = token ?: run {
                // wb_2.b is read from wb_2.a only while still null, so later GET and POST calls
                // reuse the first non-null value found.
                if (wb_2.b == null) {
                    wb_2.b = wb_2.a?.getString("jwt_access_token", null)
                }
                wb_2.b
            }
            if (!accessToken.isNullOrEmpty()) {
                connection.setRequestProperty("Authorization", "Bearer $accessToken")
            }

            // Reading responseCode sends the request and waits; connect failures and timeouts
            // throw from here out of the method.
            val responseCode = connection.responseCode
            AppLogger.debug(TAG, "HTTP GET 响应码: $responseCode")

            // Non-2xx codes read errorStream, which can be null and then yields an empty body
            // rather than an exception.
            val inputStream = if (responseCode in 200..299) {
                connection.inputStream
            } else {
                connection.errorStream
            }

            val responseBody = inputStream?.let { stream ->
                BufferedReader(InputStreamReader(stream, Charsets.UTF_8)).use { it.readText() }
            } ?: ""

            AppLogger.debug(TAG, "HTTP GET 响应体: $responseBody")
            return HttpGetResponse(responseCode, responseBody)
        } finally {
            // Runs on every exit path, including exceptions from the request or stream reads.
            connection.disconnect()
        }
    }

    /**
     * 获取响应体字符串
     */
    suspend fun fetchResponseBody(urlStr: String, token: String?): String? {
        // Discards the status code, so an error body comes back just like a success body;
        // exceptions from httpGet propagate.
        val response = httpGet(urlStr, token)
        return response.body
    }

    /**
     * POST 请求实现
     */
    fun httpPost(urlStr: String, bodyJson: String, token: String? = null): String {
        val url = URL(resolveUrl(urlStr))
        val connection = url.openConnection() as HttpURLConnection

        try {
            connection.requestMethod = "POST"
            connection.connectTimeout = 30000
            connection.readTimeout = 30000
            // doOutput must be set before outputStream is requested, or the body cannot be
            // written.
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.setRequestProperty("Accept", "application/json")

            val langPrefs = MaiotApplication.instance.getSharedPreferences("language_prefs", Context.MODE_PRIVATE)
            val appLanguage = langPrefs.getString("app_language", "system") ?: "system"
            val languageHeader = if (appLanguage == "system") {
                java.util.Locale.getDefault().toLanguageTag()
            } else {
                appLanguage
            }
            connection.setRequestProperty("Accept-Language", languageHeader)

            // 未传入 token 时使用缓存的访问令牌，首次从 SharedPreferences 读取
            val accessToken = token ?: run {
                if (wb_2.b == null) {
                    wb_2.b = wb_2.a?.getString("jwt_access_token", null)
                }
                wb_2.b
            }
            if (!accessToken.isNullOrEmpty()) {
                connection.setRequestProperty("Authorization", "Bearer $accessToken")
            }

            // The body must be written and the stream closed before responseCode is read, because
            // reading it completes the request.
            connection.outputStream.use { outputStream ->
                outputStream.write(bodyJson.toByteArray(Charsets.UTF_8))
                outputStream.flush()
            }

            val responseCode = connection.responseCode
            AppLogger.debug(TAG, "HTTP POST 响应码: $responseCode")

            // As in httpGet, error bodies are returned as text, so callers judge success from the
            // JSON rather than the HTTP status.
            val inputStream = if (responseCode in 200..299) {
                connection.inputStream
            } else {
                connection.errorStream
            }

            val responseBody = inputStream?.let { stream ->
                BufferedReader(InputStreamReader(stream, Charsets.UTF_8)).use { it.readText() }
            } ?: ""

            // 设备相关接口（identify / bind）只打印响应长度，不打印body
            val isDeviceApi = urlStr.contains("device/identify") || urlStr.contains("device/bind")
            // The check is a substring match, so any URL containing device/identify or device/bind
            // logs only the length.
            if (isDeviceApi) {
                AppLogger.debug(TAG, "HTTP POST 设备响应 bytes=${responseBody.length}")
            } else {
                AppLogger.debug(TAG, "HTTP POST 响应体: $responseBody")
            }

            return responseBody
        } finally {
            connection.disconnect()
        }
    }
}
