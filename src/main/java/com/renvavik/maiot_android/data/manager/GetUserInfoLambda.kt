/*
 * Runs UserInfoLoader on the IO dispatcher and returns the stored user's phone number, or null
 * when no user is stored.
 */
package com.renvavik.maiot_android.data.manager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Lambda: 获取用户信息
 */
internal suspend fun GetUserInfoLambda(): String? {
    val userInfo = withContext(Dispatchers.IO) {
        UserInfoLoader().load()
    }
    return userInfo?.phoneNumber
}
