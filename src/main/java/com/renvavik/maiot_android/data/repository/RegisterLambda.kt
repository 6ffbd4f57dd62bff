/*
 * Runs one registration attempt. The form's code is checked locally through
 * AuthRepository.verifyCode, and only if it passes is RegisterRequest invoked on the IO
 * dispatcher. Every outcome, thrown exceptions included, becomes a RegisterResult instead of
 * propagating.
 */
package com.renvavik.maiot_android.data.repository

import com.renvavik.maiot_android.data.remote.RegisterRequest
import com.renvavik.maiot_android.utils.AppLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.model.RegisterForm
import app.model.RegisterResult

class RegisterLambda(
    private val authRepository: AuthRepository,
    private val formData: RegisterForm
) {
    suspend operator fun invoke(): RegisterResult {
        return try {
            // A passing check consumes the stored code, so retrying after a backend failure needs
            // a newly sent code.
            val isValid = authRepository.verifyCode(formData.phone, formData.code)
            if (!isValid) {
                RegisterResult(false, "验证码错误或已过期")
            } else {
                // 调用后端注册接口
                val response = withContext(Dispatchers.IO) {
                    RegisterRequest(
                        formData.phone,
                        "android",
                        formData.password,
                        formData.code
                    )()
                }
                
                if (response.success) {
                    AppLogger.info("AuthRepository", "用户注册成功: ${formData.phone}")
                    RegisterResult(true, "注册成功")
                } else {
                    val msg = response.message
                    // An empty backend message falls back to the generic failure text.
                    RegisterResult(false, msg.ifEmpty { "注册失败，请稍后重试" })
                }
            }
        } catch (e: Exception) {
            AppLogger.errorWithCause("AuthRepository", "注册异常: ${e.message}", null)
            RegisterResult(false, "注册失败，请稍后重试")
        }
    }
}
