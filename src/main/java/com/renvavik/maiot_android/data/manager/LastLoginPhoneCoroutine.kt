/*
 * Returns the stored last-login phone only while the remember-login flag reads true. If the flag
 * is off or anything throws, it returns null.
 */
package com.renvavik.maiot_android.data.manager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** 获取上次登录手机号。 */
suspend fun UserDataManager.getLastLoginPhoneCoroutine(): String? {
    return try {
        if (withContext(Dispatchers.IO) { rememberLoginCoroutine() })
            userDao.loadUserData("last_login_phone")?.value
        else null
    } catch (e: Exception) { null }
}

/** getLastLoginPhoneCoroutine as the login screen runs it: withContext(IO, LastLoginPhoneCoroutine(2, null)). */
class LastLoginPhoneCoroutine(private val kind: Int, private val completion: Any?) :
    suspend (kotlinx.coroutines.CoroutineScope) -> String? {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope): String? =
        UserDataManager.getLastLoginPhoneCoroutine()
}
