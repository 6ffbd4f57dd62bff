/*
 * Keeps one shared AuthRepository and an in-memory map of pending codes keyed by phone.
 * SendCodeLambda fills the map, and RegisterLambda calls verifyCode, which consumes entries, so a
 * code must be sent before it can be used to register.
 */
package com.renvavik.maiot_android.data.repository

import com.renvavik.maiot_android.utils.AppLogger
import app.model.VerificationCode
import app.model.RegisterForm
import app.model.RegisterResult
import app.model.SendCodeResult

class AuthRepository {

    companion object {
        // Volatile instance holder
        @Volatile
        var instance: AuthRepository? = null

        // 临时存储验证码（不上传，仅本地验证）
        val pendingCodes = mutableMapOf<String, VerificationCode>()

        /**
         * Double-checked locking: the volatile field is read without a lock, then rechecked inside
         * synchronized, so concurrent first calls create one instance.
         */
        @JvmStatic
        @JvmName("obtainInstance")
        fun getInstance(): AuthRepository =
            instance ?: synchronized(this) { instance ?: AuthRepository().also { instance = it } }
    }

    /** 发送验证码（type: register / reset），成功时验证码暂存在 pendingCodes。 */
    suspend fun sendVerifyCode(phone: String, type: String): SendCodeResult = SendCodeLambda(phone, type)()

    /** 注册：先本地校验验证码，再调用注册接口。 */
    suspend fun register(form: RegisterForm): RegisterResult = RegisterLambda(this, form)()

    /**
     * 校验验证码。
     * 比较用户输入的验证码与最近一次发送时本地暂存的验证码。
     */
    fun verifyCode(phone: String, code: String): Boolean {
        val codePattern = Regex("^\\d{6}$")
        if (code.length != 6 || !codePattern.matches(code)) {
            AppLogger.debug("AuthRepository", "验证码格式错误")
            return false
        }

        val savedCode = pendingCodes[phone]
        if (savedCode == null) {
            AppLogger.debug("AuthRepository", "验证码不存在或已过期")
            return false
        }

        // 检查验证码是否过期（5分钟有效期）
        val expirationTime = 5 * 60 * 1000L
        // Codes older than 300000 ms are dropped; one checked 300001 ms after its timestamp is
        // removed and rejected.
        if (System.currentTimeMillis() - savedCode.timestamp > expirationTime) {
            AppLogger.debug("AuthRepository", "验证码已过期")
            pendingCodes.remove(phone)
            return false
        }

        val isValid = savedCode.code == code
        // A match removes the entry, so each code passes at most once; a wrong guess keeps it for
        // retry until it expires.
        if (isValid) {
            AppLogger.debug("AuthRepository", "验证码验证成功")
            pendingCodes.remove(phone)
        } else {
            AppLogger.debug("AuthRepository", "验证码错误")
        }
        return isValid
    }
}
