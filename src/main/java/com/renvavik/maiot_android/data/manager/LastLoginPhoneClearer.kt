/*
 * Removes the stored last_login_phone entry through UserDataManager's user DAO.
 */
package com.renvavik.maiot_android.data.manager

/**
 * 上次登录手机号处理器
 */
object LastLoginPhoneClearer {

    /**
     * 清除上次登录的手机号记录
     */
    suspend fun clear() {
        UserDataManager.getUserDao().deleteUserData("last_login_phone")
    }
}
