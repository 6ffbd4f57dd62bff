/*
 * Requests an SMS code through SendSmsLambda on the IO dispatcher. When the response succeeds and
 * its data holds a non-empty code, the code is stored in AuthRepository.pendingCodes as a new
 * VerificationCode, replacing any earlier entry for that phone. Each other path logs and returns a
 * failed SendCodeResult.
 */
package com.renvavik.maiot_android.data.repository

import com.renvavik.maiot_android.data.remote.SendSmsLambda
import com.renvavik.maiot_android.utils.AppLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.model.SendCodeResult
import app.model.VerificationCode

class SendCodeLambda(
    private val phoneNumber: String,
    private val type: String
) {
    suspend operator fun invoke(): SendCodeResult {
        return try {
            val response = withContext(Dispatchers.IO) { SendSmsLambda(phoneNumber, type)() }
            
            if (response.success && response.data != null) {
                // 从接口响应中提取验证码并暂存
                val code = response.data.optString("code")
                // A missing or empty code counts as failure even when the response reported
                // success.
                if (!code.isNullOrEmpty()) {
                    AuthRepository.pendingCodes[phoneNumber] = VerificationCode(code)
                    AppLogger.info("AuthRepository", "验证码已成功暂存: phone=$phoneNumber")
                    SendCodeResult(true, "验证码发送成功")
                } else {
                    AppLogger.errorWithCause("AuthRepository", "验证码发送失败: ${response.message}", null)
                    val msg = response.message
                    SendCodeResult(false, msg.ifEmpty { "验证码发送失败，请稍后重试" })
                }
            } else {
                AppLogger.errorWithCause("AuthRepository", "验证码发送失败: ${response.message}", null)
                val msg = response.message
                // Uses the server message, or the generic text when that message is empty.
                SendCodeResult(false, msg.ifEmpty { "验证码发送失败，请稍后重试" })
            }
        } catch (e: Exception) {
            AppLogger.errorWithCause("AuthRepository", "发送验证码异常: ${e.message}", null)
            // Any exception, including one from the request, maps to the network-error message.
            SendCodeResult(false, "网络错误，请检查网络连接")
        }
    }
}
