/*
 * Performs one translation request for a fixed text and language pair. It checks the input and
 * config, signs the request with BaiduTranslateUtils.sign, sends a GET with query parameters, and
 * passes a successful body to BaiduTranslateUtils.parseTranslateResponse. Every failure path,
 * including thrown exceptions, returns a TranslateResult with success false and an error message
 * instead of propagating.
 */
package com.renvavik.maiot_android.data.remote

import com.renvavik.maiot_android.data.remote.translateResult as TranslateResult

import com.google.android.gms.internal.mlkit_common.af
import com.renvavik.maiot_android.data.manager.ConfigManager
import com.renvavik.maiot_android.utils.AppLogger
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

class BaiduTranslateCall(
    private val text: String,
    private val from: String,
    private val to: String,
) {
    companion object {
        private const val TAG = "BaiduTranslateService"
        private const val TRANSLATE_URL = "https://fanyi-api.baidu.com/api/trans/vip/translate"
    }

    /**
     * 百度翻译：执行翻译请求
     */
    suspend fun execute(): TranslateResult {
        try {
            // Blank text is rejected before any config lookup or network work, so whitespace-only
            // input never reaches the service.
            if (text.isBlank()) {
                return TranslateResult(false, error = "翻译文本不能为空")
            }

            // A null config ends the call early; run lets the return happen inside the elvis
            // branch.
            val tranConfig = ConfigManager.loadTranConfig() ?: run {
                AppLogger.error(TAG, "翻译配置未加载", null)
                return TranslateResult(false, error = "翻译服务未配置")
            }
            val appId = tranConfig.appId
            val securityKey = tranConfig.securityKey

            if (appId.isBlank() || securityKey.isBlank()) {
                AppLogger.error(TAG, "翻译 API key 无效", null)
                return TranslateResult(false, error = "翻译服务配置错误")
            }

            // The salt is the current time in milliseconds. The same string must go into both the
            // signature and the salt parameter, or the signature will not match the parameters
            // that are sent.
            val salt = System.currentTimeMillis().toString()
            val signStr = BaiduTranslateUtils.sign(appId, text, salt, securityKey)
            // Only q is URL-encoded here; the signature above is computed over the raw text, not
            // the encoded form.
            val encodedText = URLEncoder.encode(text, "UTF-8")

            val url = buildString {
                append(TRANSLATE_URL)
                append("?q=").append(encodedText)
                append("&from=").append(from)
                append("&to=").append(to)
                append("&appid=").append(appId)
                append("&salt=").append(salt)
                append("&sign=").append(signStr)
            }

            AppLogger.debug(TAG, "[translate] 请求: from=$from, to=$to, text.length=${text.length}")

            val connection = URL(MaiotApiClient.resolveUrl(url)).openConnection() as HttpURLConnection
            connection.apply {
                requestMethod = "GET"
                connectTimeout = 30000
                readTimeout = 30000
            }

            try {
                val responseCode = connection.responseCode
                // Any 2xx status counts as success. Other codes read the error stream instead, and
                // fall back to a fixed message when that stream is null.
                val success = responseCode in 200..299

                val responseText = if (success) {
                    af.a(BufferedReader(InputStreamReader(connection.inputStream, Charsets.UTF_8), 8192))
                } else {
                    connection.errorStream?.let {
                        af.a(BufferedReader(InputStreamReader(it, Charsets.UTF_8), 8192))
                    } ?: "请求失败"
                }

                return if (success) {
                    AppLogger.debug(TAG, "[translate] 响应: $responseText")
                    BaiduTranslateUtils.parseTranslateResponse(responseText)
                } else {
                    TranslateResult(false, error = responseText)
                }
            } finally {
                connection.disconnect()
            }
        } catch (e: Exception) {
            AppLogger.error(TAG, "[translate] 异常: ${e.message}", null)
            return TranslateResult(false, error = "翻译请求失败: ${e.message}")
        }
    }

}
