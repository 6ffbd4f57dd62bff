/*
 * Streams one chat completion from the AI provider named in the server config (AI.default): an
 * OpenAI-style POST {base_url}/chat/completions with the system prompt and the user message,
 * "stream": true, read as SSE "data:" lines whose choices[0].delta.content pieces are added up.
 * Each piece hands the whole text so far to onChunk; the full text goes to onComplete, and every
 * failure to onError with the app's messages.
 */
package com.renvavik.maiot_android.data.remote

import com.renvavik.maiot_android.data.manager.ConfigManager
import com.renvavik.maiot_android.utils.AppLogger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL

object AiApiService {

    /**
     * onChunk may fire many times before the final outcome, and every callback runs on the Main
     * dispatcher. When the coroutine is cancelled, the exception is rethrown without any callback.
     */
    suspend fun streamChat(
        systemPrompt: String,
        userMsg: String,
        onChunk: (String) -> Unit,
        onComplete: (String) -> Unit,
        onError: (String) -> Unit
    ) {
        val provider = ConfigManager.loadProviderConfig()
        // A provider with a blank baseUrl counts as unconfigured, so no request is sent.
        if (provider == null || provider.baseUrl.isBlank()) {
            withContext(Dispatchers.Main) { aiNotConfiguredCoroutine(onError) }
            return
        }
        try {
            val fullText = StringBuilder()
            // The block yields null on success, or the error body's text on a non-2xx reply.
            val failure = withContext(Dispatchers.IO) {
                val body = JSONObject()
                    .put("model", provider.model)
                    .put("stream", true)
                    .put("messages", JSONArray()
                        .put(JSONObject().put("role", "system").put("content", systemPrompt))
                        .put(JSONObject().put("role", "user").put("content", userMsg)))
                val connection = URL(provider.baseUrl.trimEnd('/') + "/chat/completions").openConnection() as HttpURLConnection
                try {
                    connection.requestMethod = "POST"
                    // 30 s to connect, 60 s allowed between reads of the stream.
                    connection.connectTimeout = 30000
                    connection.readTimeout = 60000
                    connection.doOutput = true
                    connection.setRequestProperty("Content-Type", "application/json")
                    connection.setRequestProperty("Accept", "text/event-stream")
                    connection.setRequestProperty("Authorization", "Bearer ${provider.apiKey}")
                    connection.outputStream.use { it.write(body.toString().toByteArray(Charsets.UTF_8)) }
                    if (connection.responseCode !in 200..299) {
                        val text = connection.errorStream?.bufferedReader(Charsets.UTF_8)?.readText().orEmpty()
                        AppLogger.error("AiApiService", "[streamChat] HTTP ${connection.responseCode}: $text")
                        // An empty error body returns "", which later selects the generic failure
                        // message instead of the prefixed one.
                        return@withContext text
                    }
                    connection.inputStream.bufferedReader(Charsets.UTF_8).useLines { lines ->
                        for (line in lines) {
                            val data = line.removePrefix("data:").trim()
                            // Lines without the "data:" prefix (event names, SSE comments, blank
                            // keep-alives) and empty payloads are skipped.
                            if (!line.startsWith("data:") || data.isEmpty()) continue
                            if (data == "[DONE]") break
                            // A chunk with no choices or no delta content yields "" and is
                            // skipped; a payload that is not JSON throws JSONException, which the
                            // outer catch reports.
                            val piece = JSONObject(data).optJSONArray("choices")?.optJSONObject(0)
                                ?.optJSONObject("delta")?.optString("content", "").orEmpty()
                            if (piece.isEmpty()) continue
                            fullText.append(piece)
                            // Each piece switches to Main and waits there, so the stream is not
                            // read while onChunk runs.
                            withContext(Dispatchers.Main) { emitFullTextCoroutine(onChunk, fullText) }
                        }
                    }
                    null
                } finally {
                    connection.disconnect()
                }
            }
            withContext(Dispatchers.Main) {
                when {
                    // An empty fullText after a 2xx reply means the stream carried no content,
                    // which is handled separately from HTTP failures.
                    failure != null -> if (failure.isBlank()) aiRequestFailedCoroutine(onError) else onError("AI 请求失败: $failure")
                    fullText.isEmpty() -> EmptyResponseLambda(onError)
                    else -> onComplete(fullText.toString())
                }
            }
        } catch (e: CancellationException) {
            // Rethrown so cancellation propagates instead of being caught below and reported as an
            // error.
            throw e
        } catch (e: Exception) {
            AppLogger.error("AiApiService", "[streamChat] 异常: ${e.message}")
            withContext(Dispatchers.Main) { aiRequestErrorCoroutine(onError, e) }
        }
    }
}

/** The same call under the name summarizeText uses. */
suspend fun streamChat(
    systemPrompt: String,
    userMessage: String,
    onChunk: (String) -> Unit,
    onComplete: suspend (String) -> Unit,
    onError: (String) -> Unit
) {
    var full: String? = null
    // onComplete here is a suspend function, so the text is captured first and delivered after
    // AiApiService returns, in the caller's context rather than on Main. On error or empty output,
    // full stays null and onComplete is never called.
    AiApiService.streamChat(systemPrompt, userMessage, onChunk, { full = it }, onError)
    full?.let { onComplete(it) }
}
