package com.renvavik.maiot_android.data.manager

/**
 * 用户信息
 */
data class UserInfo(
    val phoneNumber: String,
    val customerId: Long,
    val nickname: String?,
    val registerPlatform: String?,
    val loginTime: Long
)
