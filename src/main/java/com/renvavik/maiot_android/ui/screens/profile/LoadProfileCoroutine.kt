/*
 * Runs GetUserInfoLambda(2, null) on Dispatchers.IO, calls UserDataManager.logout(), and then
 * passes a non-null result to DeviceManager.unbindDevice.
 */
package com.renvavik.maiot_android.ui.screens.profile

import com.renvavik.maiot_android.data.manager.DeviceManager
import com.renvavik.maiot_android.data.manager.GetUserInfoLambda
import com.renvavik.maiot_android.data.manager.UserDataManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadProfileCoroutine() {
    val coroutineLambda: suspend kotlinx.coroutines.CoroutineScope.() -> String? = { GetUserInfoLambda() }
    // A non-null result that is not a String makes this cast throw before logout runs.
    val coroutine: String? = withContext(Dispatchers.IO, coroutineLambda) as String?
    UserDataManager.logout()
    if (coroutine != null) {
        DeviceManager.unbindDevice(coroutine)
    }
}

/** What ActionInvoker runs on logout: the body above (kind 2 of the merged coroutine). */
suspend fun LoadProfileCoroutine(@Suppress("UNUSED_PARAMETER") kind: Int) = loadProfileCoroutine()
