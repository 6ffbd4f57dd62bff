/*
 * Logs in by running LoginRequest on the IO dispatcher, then requires both a non-empty
 * access_token and a user_info object in the response data. On success it stores the session in
 * UserDataManager and returns a LoginResult with a User built from the same fields. Otherwise it
 * returns a failed LoginResult with the server message or a fallback message.
 */
package com.renvavik.maiot_android.data.repository

import com.renvavik.maiot_android.data.manager.UserDataManager
import com.renvavik.maiot_android.data.remote.LoginRequest
import com.renvavik.maiot_android.utils.AppLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.model.LoginResult
import app.model.User

class LoginAction(
    private val phoneNumber: String,
    private val password: String
) {
    suspend operator fun invoke(): LoginResult {
        try {
            AppLogger.debug("AuthRepository", "登录: $phoneNumber")
            val response = withContext(Dispatchers.IO) {
                LoginRequest(phoneNumber, password)()
            }
            val data = response.data
            if (response.success && data != null) {
                val accessToken = data.optString("access_token")
                val userInfo = data.optJSONObject("user_info")
                // optString yields an empty string for a missing key, so this check also catches
                // an absent token.
                if (accessToken.isEmpty() || userInfo == null) {
                    return LoginResult(false, "登录响应数据格式异常", null)
                }

                // optLong gives 0 when customer_id is missing, and that value is not rejected
                // here.
                val customerId = userInfo.optLong("customer_id")
                val nicknameRaw = userInfo.optString("nickname")
                val nickname = if (nicknameRaw.isNotEmpty()) nicknameRaw else null
                UserDataManager.instance.login(phoneNumber, customerId, nickname, true, accessToken)

                val user = User(customerId = customerId, phoneNumber = phoneNumber, nickname = nickname)
                AppLogger.info("AuthRepository", "用户登录成功: $phoneNumber")
                return LoginResult(true, "登录成功", user)
            } else {
                val msg = response.message
                return LoginResult(false, if (msg.isEmpty()) "登录失败" else msg, null)
            }
        } catch (e: Exception) {
            AppLogger.errorWithCause("AuthRepository", "登录异常: ${e.message}", null)
            return LoginResult(false, "登录失败，请稍后重试", null)
        }
    }
}
