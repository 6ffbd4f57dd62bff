/*
 * Turns a SummaryResult into a JSON request, POSTs it on the IO dispatcher to a mind-map service,
 * and returns the reply body as a base64 string in an AiResult. Sections become sub_title/points
 * objects. When there are no sections, the key points form a single section instead. Every failure
 * path, whether an HTTP error, an empty body or a thrown exception, comes back as AiResult.error
 * rather than being thrown.
 */
package com.renvavik.maiot_android.data.remote

import android.util.Base64
import com.renvavik.maiot_android.utils.AppLogger
import java.io.ByteArrayOutputStream
import java.io.OutputStreamWriter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * 思维导图生成
 * 
 * @param summaryData 总结结果数据
 * @return AiResult 包含 base64 编码的图片数据
 */
suspend fun MindmapRequest(summaryData: SummaryResult): AiResult = withContext(Dispatchers.IO) {
    var openConnection: java.net.HttpURLConnection? = null
    try {
        // 构建 summary 对象
        val summaryJson = JSONArray()
        
        if (summaryData.sections.isNotEmpty()) {
            // 使用 sections 数据
            for (section in summaryData.sections) {
                val sectionObj = JSONObject().apply {
                    put("sub_title", section.subTitle)
                    put("points", JSONArray(section.points))
                }
                summaryJson.put(sectionObj)
            }
        } else {
            // 没有 sections 时使用 keyPoints
            val sectionObj = JSONObject().apply {
                put("sub_title", "要点")
                put("points", JSONArray(summaryData.keyPoints))
            }
            summaryJson.put(sectionObj)
        }
        
        val work = JSONObject().apply {
            put("summary", JSONObject().apply {
                // A flat summary has an empty mainTitle, so the overview stands in as the root
                // title.
                put("main_title", summaryData.mainTitle.ifEmpty { summaryData.overview })
                put("summary", summaryJson)
            })
        }

        // Only the first 500 characters are logged, which keeps long requests out of the log.
        AppLogger.debug("AiApiService", "[generateMindmap] 请求数据: ${work.toString().take(500)}")

        val url = java.net.URL(MaiotApiClient.resolveUrl("https://api.example/app/v3/services/swdt"))
        val connection = url.openConnection() as java.net.HttpURLConnection
        openConnection = connection
        connection.apply {
            requestMethod = "POST"
            // The connect and read timeouts are both 60 seconds, given in milliseconds.
            connectTimeout = 60000
            readTimeout = 60000
            doOutput = true
            setRequestProperty("Content-Type", "application/json")
        }

        // The body is written and the writer is closed before responseCode is read. Reading
        // responseCode is what waits for the server's reply.
        OutputStreamWriter(connection.outputStream).use { writer ->
            writer.write(work.toString())
            writer.flush()
        }

        val responseCode = connection.responseCode
        AppLogger.debug("AiApiService", "[generateMindmap] 响应码: $responseCode")
        
        if (responseCode !in 200..299) {
            // On a non-2xx status the error body becomes the message. If errorStream is null, a
            // fixed fallback text is used.
            val errorMsg = connection.errorStream?.bufferedReader(Charsets.UTF_8)?.readText() ?: "请求失败"
            connection.disconnect()
            AppLogger.errorWithCause("AiApiService", "[generateMindmap] 错误响应: $errorMsg", null)
            return@withContext AiResult.error(errorMsg)
        }

        // 读取返回的图片数据
        val inputStream = connection.inputStream
        // available() is only an estimate, so the buffer starts at no less than 8192 bytes and
        // grows as copyTo fills it.
        val buffer = ByteArrayOutputStream(maxOf(8192, inputStream.available()))
        inputStream.copyTo(buffer)
        val responseBytes = buffer.toByteArray()
        connection.disconnect()
        
        // A 2xx reply with no body still counts as a failure.
        if (responseBytes.isEmpty()) {
            return@withContext AiResult.error("未获取到图片数据")
        }
        
        // 将图片数据转换为 base64
        val imageBase64 = Base64.encodeToString(responseBytes, Base64.DEFAULT)
        
        AppLogger.debug("AiApiService", "[generateMindmap] 成功获取图片: ${responseBytes.size} 字节")
        AiResult.success(imageBase64)

    } catch (e: Exception) {
        openConnection?.disconnect()
        AppLogger.errorWithCause("AiApiService", "[generateMindmap] 异常: ${e.message}", null)
        AiResult.error("思维导图生成失败: ${e.message}")
    }
}
