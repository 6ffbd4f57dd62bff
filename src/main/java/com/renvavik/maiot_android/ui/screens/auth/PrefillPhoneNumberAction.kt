/*
 * Reads the last login phone on the IO dispatcher and, when one exists, writes it into phoneNumber
 * after withContext has resumed in the caller's context.
 */
package com.renvavik.maiot_android.ui.screens.auth

import androidx.compose.runtime.MutableState
import com.renvavik.maiot_android.data.manager.LastLoginPhoneCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 预填充上次登录手机号。
 *
 * @param phoneNumber 手机号状态，用于更新界面
 */
class PrefillPhoneNumberAction(
    private val phoneNumber: MutableState<String>,
) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        val lastPhone = withContext(
            Dispatchers.IO,
            LastLoginPhoneCoroutine(2, null) as suspend CoroutineScope.() -> String?,
        )
        // A null, empty or whitespace-only result leaves whatever phoneNumber already holds
        // untouched.
        if (!lastPhone.isNullOrBlank()) {
            phoneNumber.value = lastPhone
        }
    }
}
