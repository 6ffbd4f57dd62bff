/*
 * The key/value session record the login screen writes after a password login: login_status
 * (flag, token, seven-day expiry), user_info, remember_login and, when remembered,
 * last_login_phone. CheckLoginStatus, UserInfoLoader and LastLoginPhoneCoroutine read it back.
 */
package com.renvavik.maiot_android.data.manager

import app.database.UserDataDao

/** The session DAO for the top-level savers of this package. */
internal fun getUserDao(): UserDataDao = UserDataManager.getUserDao()

internal suspend fun isRememberLoginEnabled(): Boolean = UserDataManager.rememberLoginCoroutine()

/** 保存登录信息：登录状态、用户信息、记住登录设置与最后登录手机号。 */
suspend fun UserDataManager.saveLoginInfo(token: String, userId: Long, phone: String, rememberMe: Boolean) {
    saveLoginStatus(true, token)
    UserInfoSaver.save(UserInfo(phone, userId, null, "app-android", System.currentTimeMillis()))
    RememberLoginSaver.save(rememberMe)
    saveLastLoginPhone(phone)
}
