/*
 * Reads the stored login_status JSON to report whether the user is logged in, and clears all
 * stored user data once the stored expiry time has passed.
 */
package com.renvavik.maiot_android.data.manager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import logging.ErrorLogger
import org.json.JSONObject

// 检查登录状态
internal suspend fun UserDataManager.checkLoginStatus(): Boolean {
    return try {
        val entity = userDao.loadUserData("login_status")
        if (entity != null) {
            val obj = JSONObject(entity.value)
            // 检查是否已登录
            val wasLoggedIn = obj.optBoolean("isLoggedIn", false)
            // 检查过期时间
            val expireTime = obj.optLong("expireTime", 0L)
            // A missing or zero expireTime means no expiry; for example, expireTime 1000 at
            // current time 2000 clears the data and returns false.
            if (expireTime > 0 && System.currentTimeMillis() > expireTime) {
                // 登录已过期，清除登录状态
                withContext(Dispatchers.IO) {
                    // NonCancellable lets the clear finish even if the calling coroutine is
                    // cancelled.
                    withContext(NonCancellable) {
                        userDao.clearUserData()
                    }
                }
                return false
            }
            wasLoggedIn
        } else {
            false
        }
    } catch (e: Exception) {
        ErrorLogger.logError("检查登录状态失败: ", e.message, "UserDataManager", null)
        false
    }
}
