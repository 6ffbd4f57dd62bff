/*
 * Runs UserInfoLoader on the IO dispatcher and returns its value, or null when the loader returns
 * null.
 */
package com.renvavik.maiot_android.data.manager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Lambda: 获取用户信息
 */
private suspend fun getUserInfoLambda(): Any? {
    val userInfo = withContext(Dispatchers.IO) {
        UserInfoLoader()
    }
    return userInfo?.value
}
