package com.renvavik.maiot_android.data.manager

import com.renvavik.maiot_android.utils.AppLogger
import app.entity.KeyValueEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Stores the phone under "last_login_phone" only when remember-login is enabled, checked on the IO
 * dispatcher. Any failure is logged and swallowed rather than thrown.
 */
suspend fun saveLastLoginPhone(phone: String) {
    try {
        if (!withContext(Dispatchers.IO) { isRememberLoginEnabled() }) return
        val userData = KeyValueEntity("last_login_phone", phone)
        getUserDao().saveUserData(userData)
    } catch (e: Exception) {
        AppLogger.errorWithCause("UserDataManager", "保存最后登录手机号失败: ${e.message}", null)
    }
}
