/*
 * Helpers for the translation call: sign builds the request signature, and parseTranslateResponse
 * turns the JSON body into a TranslateResult. parseTranslateResponse never throws; malformed JSON
 * or a bad array item yields a failed result carrying the exception message.
 */
package com.renvavik.maiot_android.data.remote

import com.renvavik.maiot_android.data.remote.translateResult as TranslateResult

import com.renvavik.maiot_android.utils.AppLogger
import org.json.JSONObject
import java.security.MessageDigest

object BaiduTranslateUtils {
    /**
     * 百度翻译：生成签名
     */
    fun sign(appId: String, text: String, salt: String, securityKey: String): String {
        // Joins appId, text, salt and key in that order with no separators. It returns the MD5
        // digest as lowercase hex, two characters per byte, so the result is always 32 characters;
        // for example, byte 0x0a becomes "0a".
        val signStr = appId + text + salt + securityKey
        val md5 = MessageDigest.getInstance("MD5")
        val digest = md5.digest(signStr.toByteArray(Charsets.UTF_8))
        return digest.joinToString("") { "%02x".format(it) }
    }

    /**
     * 百度翻译：解析翻译响应
     */
    fun parseTranslateResponse(responseText: String): TranslateResult {
        return try {
            val json = JSONObject(responseText)
            // 检查错误码
            val errorCode = json.optString("error_code", "")
            // A present error_code takes priority over any result fields. Known codes map to fixed
            // messages; other codes fall back to error_msg, and then to a default message.
            if (errorCode.isNotEmpty()) {
                val rawMsg = json.optString("error_msg", "翻译失败")
                AppLogger.error("BaiduTranslateService", "百度翻译错误: code=$errorCode, msg=$rawMsg", null)
                val errorMsg = when (errorCode) {
                    "54000" -> "必填参数为空"
                    "54001" -> "签名错误"
                    "54003" -> "访问频率受限，请降低调用频率"
                    "54004" -> "账户余额不足"
                    "54005" -> "长 query 请求频繁，请降低长文本调用频率"
                    "58000" -> "客户端 IP 非法"
                    "58001" -> "译文语言方向不支持"
                    "58002" -> "服务当前已关闭"
                    "90107" -> "认证未通过或未生效"
                    "52001" -> "请求超时，请重试"
                    "52002" -> "系统错误，请稍后重试"
                    "52003" -> "未授权用户"
                    else -> rawMsg
                }
                return TranslateResult(false, error = errorMsg)
            }
            val transResult = json.optJSONArray("trans_result")
            if (transResult == null || transResult.length() == 0) {
                return TranslateResult(false, error = "未获取到翻译结果")
            }
            val transList = mutableListOf<String>()
            // Each segment's dst is kept in order and empty dst entries are skipped. If every
            // entry is empty, the result is still a success with empty text.
            for (i in 0 until transResult.length()) {
                val item = transResult.getJSONObject(i)
                val dst = item.optString("dst", "")
                if (dst.isNotEmpty()) {
                    transList.add(dst)
                }
            }
            val from = json.optString("from", "")
            val to = json.optString("to", "")
            TranslateResult(
                success = true,
                text = transList.joinToString("\n"),
                from = from,
                to = to
            )
        } catch (e: Exception) {
            AppLogger.error("BaiduTranslateService", "解析翻译响应失败: ${e.message}", null)
            TranslateResult(false, error = "解析响应失败: ${e.message}")
        }
    }
}
