package com.renvavik.maiot_android.data.manager

/** Whether a login is stored: login writes "maiot_access" = "true", logout "false". */
suspend fun UserDataManager.isLoggedIn(): Boolean = getUserDao().getUserConfig("maiot_access")?.value == "true"

/** The signed-in account's phone: the `sub` of the stored access token, null without one. */
fun UserDataManager.getCurrentPhone(): String? = JWTManager.getJWTSub()
