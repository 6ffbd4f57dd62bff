/*
 * Leaves the loading screen at most once, when syncState settles, with hasNavigated as the guard.
 * A loaded state navigates at once and Failed waits 1.5 seconds first. Other states do nothing
 * until this runs again.
 */
package com.renvavik.maiot_android.ui.screens.home

import androidx.compose.runtime.MutableState
import com.renvavik.maiot_android.utils.AppLogger
import kotlinx.coroutines.delay

class NavigateWhenReadyAction(
    private val onReady: () -> Unit,
    private val hasNavigated: MutableState<Boolean>,
    private val syncState: MutableState<SyncState>
) {
    suspend fun invoke() {
        if (!hasNavigated.value) {
            when (syncState.value) {
                is HomeLoadedRoute -> {
                    AppLogger.debug("DataLoadingScreen", "数据准备完毕，进入首页")
                    hasNavigated.value = true
                    onReady()
                }
                is FailedStatus -> {
                    AppLogger.debug("DataLoadingScreen", "同步失败但可继续，进入首页")
                    delay(1500L)
                    // Checked again after the delay because hasNavigated may have been set
                    // meanwhile, which keeps onReady from being called twice.
                    if (!hasNavigated.value) {
                        hasNavigated.value = true
                        onReady()
                    }
                }
                else -> Unit
            }
        }
    }
}
