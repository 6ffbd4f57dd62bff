/*
 * Stores the remember-login choice as the text "true" or "false" under key remember_login. A
 * failed write is logged and swallowed, so callers get no error.
 */
package com.renvavik.maiot_android.data.manager

import app.entity.KeyValueEntity
import logging.ErrorLogger

internal object RememberLoginSaver {
    suspend fun save(remember: Boolean) {
        try {
            UserDataManager.userDao.saveUserData(
                KeyValueEntity(
                    "remember_login",
                    remember.toString()
                )
            )
        } catch (e: Exception) {
            ErrorLogger.logError("保存记住登录设置失败: ", e.message, TAG, null)
        }
    }

    private const val TAG = "UserDataManager"
}
