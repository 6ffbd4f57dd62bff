/*
 * Suspend block that warms up the shared app context holder when launched.
 */
package com.renvavik.maiot_android.ui.components

import com.renvavik.maiot_android.data.manager.AppContextHolder

import kotlinx.coroutines.CoroutineScope

val ContextWarmupAction: suspend CoroutineScope.() -> Unit = {
    AppContextHolder.warmup()
}
