/*
 * Reads the remember_login entry. Only the exact strings "true" and "false" count; a missing
 * entry, any other value or a read error all give false.
 */
package com.renvavik.maiot_android.data.manager

internal suspend fun UserDataManager.rememberLoginCoroutine(): Boolean {
    return try {
        userDao.loadUserData("remember_login")?.value?.let { value ->
            when (value) {
                "true" -> true
                "false" -> false
                else -> null
            }
        } ?: false
    } catch (e: Exception) {
        false
    }
}
