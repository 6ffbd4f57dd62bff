/*
 * Puts the user's phone number, customer id, nickname, register platform and login time into one
 * JSON object and stores its text under key user_info. Failures are logged and swallowed.
 */
package com.renvavik.maiot_android.data.manager

import com.renvavik.maiot_android.utils.AppLogger
import app.entity.KeyValueEntity
import logging.ErrorLogger
import org.json.JSONObject

internal object UserInfoSaver {
    suspend fun save(userInfo: UserInfo) {
        try {
            // org.json's put removes a key whose value is null. A null field is therefore left out
            // of the stored text rather than stored as null.
            val json = JSONObject().apply {
                put("phoneNumber", userInfo.phoneNumber)
                put("customerId", userInfo.customerId)
                put("nickname", userInfo.nickname)
                put("registerPlatform", userInfo.registerPlatform)
                put("loginTime", userInfo.loginTime)
            }
            UserDataManager.userDao.saveUserData(
                KeyValueEntity(
                    "user_info",
                    json.toString()
                )
            )
            AppLogger.debug(TAG, "用户信息已保存: ${userInfo.phoneNumber}")
        } catch (e: Exception) {
            ErrorLogger.logError("保存用户信息失败: ", e.message, TAG, null)
        }
    }

    private const val TAG = "UserDataManager"
}
