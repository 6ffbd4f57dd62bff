/*
 * Persists login state as a JSON string under the "login_status" key, holding the flag, the token
 * and an expiry time.
 */
package com.renvavik.maiot_android.data.manager

import com.renvavik.maiot_android.utils.AppLogger
import app.entity.KeyValueEntity
import org.json.JSONObject

/**
 * 保存登录状态到数据库
 */
suspend fun saveLoginStatus(isLoggedIn: Boolean, token: String) {
    try {
        // 604,800,000 ms is 7 × 24 × 3600 × 1000, so expireTime is an absolute epoch-millisecond
        // deadline seven days after the save.
        val status = JSONObject().apply {
            put("isLoggedIn", isLoggedIn)
            put("token", token)
            // 有效期 7 天
            put("expireTime", System.currentTimeMillis() + 604_800_000L)
        }

        val userData = KeyValueEntity("login_status", status.toString())
        getUserDao().saveUserData(userData)
        AppLogger.debug("UserDataManager", "登录状态已保存: isLoggedIn=$isLoggedIn")
    } catch (e: Exception) {
        // Failures are only logged; the caller is never told the save failed.
        AppLogger.errorWithCause("UserDataManager", "保存登录状态失败: ${e.message}", null)
    }
}
