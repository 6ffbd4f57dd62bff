/*
 * Looks up the bound phone number off the main thread and writes it into a Compose state, using an
 * empty string when there is no user info or no number.
 */
package com.renvavik.maiot_android.ui.screens.profile

import androidx.compose.runtime.MutableState
import com.renvavik.maiot_android.data.manager.UserInfo
import com.renvavik.maiot_android.data.manager.UserInfoQuery
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 加载已绑定手机号
 */
class PhoneNumberLoader(
    private val phoneNumber: MutableState<String>,
) {
    /** 在 IO 线程查询手机号，回写到 phoneNumber state */
    suspend fun load() {
        val userInfo: UserInfo? = withContext(Dispatchers.IO, UserInfoQuery(2, null))
        val dbPhone = userInfo?.phoneNumber ?: ""
        phoneNumber.value = dbPhone
    }
}
