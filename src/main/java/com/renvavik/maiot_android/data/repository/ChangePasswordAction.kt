/*
 * Changes a password in two steps: the verify code is first checked through AuthRepository, and
 * only if it passes is ResetPasswordLambda run on the IO dispatcher with the phone, new password
 * and code. Every outcome, including exceptions, is returned as an OperationResult rather than
 * thrown.
 */
package com.renvavik.maiot_android.data.repository

import com.renvavik.maiot_android.data.remote.ResetPasswordLambda
import com.renvavik.maiot_android.utils.AppLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.model.ChangePasswordForm
import app.model.OperationResult

class ChangePasswordAction(
    private val authRepository: AuthRepository,
    private val formData: ChangePasswordForm
) {
    suspend operator fun invoke(): OperationResult {
        try {
            val verified = authRepository.verifyCode(formData.phoneNumber, formData.verifyCode)
            // A rejected code returns early, so no reset request is sent.
            if (!verified) {
                return OperationResult(success = false, message = "验证码错误或已过期")
            }

            val phone = formData.phoneNumber
            val newPwd = formData.newPassword
            val code = formData.verifyCode
            val response = withContext(Dispatchers.IO) {
                ResetPasswordLambda(phone, newPwd, code)()
            }
            if (response.success) {
                AppLogger.info("AuthRepository", "密码修改成功: ${formData.phoneNumber}")
                return OperationResult(success = true, message = "密码修改成功")
            } else {
                // An empty server message is replaced by a generic failure text, so the user still
                // sees a reason.
                val msg = response.message
                return OperationResult(
                    success = false,
                    message = if (msg.isEmpty()) "密码修改失败，请稍后重试" else msg
                )
            }
        } catch (e: Exception) {
            AppLogger.errorWithCause("AuthRepository", "修改密码异常: ${e.message}", null)
            return OperationResult(success = false, message = "修改密码失败，请稍后重试")
        }
    }
}
