/*
 * Reads the stored user record under the key user_info and parses its JSON text into a UserInfo.
 * It returns null when no record exists or when loading or parsing throws.
 */
package com.renvavik.maiot_android.data.manager

import logging.ErrorLogger
import org.json.JSONObject

internal class UserInfoLoader {

    suspend fun load(): UserInfo? {
        return try {
            val entity = UserDataManager.getUserDao().loadUserData("user_info")
            if (entity != null) {
                val json = JSONObject(entity.value)
                UserInfo(
                    phoneNumber = json.optString("phoneNumber", ""),
                    customerId = json.optLong("customerId", 0),
                    nickname = if (json.isNull("nickname")) null else json.optString("nickname"),
                    registerPlatform = json.optString("registerPlatform", "app-android"),
                    loginTime = json.optLong("loginTime", 0),
                )
            } else null
        } catch (e: Exception) {
            ErrorLogger.error("获取用户信息失败: ", e.message, "UserDataManager", null)
            null
        }
    }
}
