/*
 * Deletes the stored "user_info" entry through the user DAO, logging success, or logging any
 * exception instead of rethrowing it.
 */
package com.renvavik.maiot_android.data.manager

import com.renvavik.maiot_android.utils.AppLogger

/**
 * 清除用户信息
 */
private suspend fun clearUserInfoLambda() {
    try {
        getUserDao().deleteUserData("user_info")
        AppLogger.debug("UserDataManager", "用户信息已清除")
    } catch (e: Exception) {
        AppLogger.errorWithCause("UserDataManager", "清除用户信息失败: ${e.message}", null)
    }
}
