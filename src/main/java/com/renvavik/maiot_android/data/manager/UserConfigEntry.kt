/*
 * One login-session setting as UserDataManager reads and writes it through UserDataDao: a key such
 * as "maiot_access" or "last_login_phone" and its text value. UserDataDao keeps it as the user_data
 * row under that key.
 */
package com.renvavik.maiot_android.data.manager

data class UserConfigEntry(
    val key: String,
    val value: String,
)
