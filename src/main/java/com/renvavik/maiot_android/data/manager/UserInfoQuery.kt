package com.renvavik.maiot_android.data.manager

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** The suspend block that reads the stored user (kind 2 of the merged user-info lambdas). */
class UserInfoQuery(
    @Suppress("UNUSED_PARAMETER") kind: Int,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> UserInfo? {
    override suspend fun invoke(scope: CoroutineScope): UserInfo? = UserInfoLoader().load()
}
