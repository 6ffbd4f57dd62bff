/*
 * The profile of one logged-in user as UserDataManager saves it through UserDataDao, one per phone
 * number. UserDataDao keeps it as JSON in the user_data row "user_info:" + phone.
 */
package com.renvavik.maiot_android.data.manager

data class UserInfoEntry(
    val phone: String,
    val userid: Long,
    val nickname: String?,
    val platform: String?,
    val createTime: Long,
)
