/*
 * Decides how the home screen's data is obtained and reports progress through syncState. It reads
 * the stored phone on IO and checks cache expiry. It then either syncs the account and loads
 * device cards, or loads the cards straight from local data. Every path ends in HomeLoadedRoute or
 * Failed, which NavigateWhenReadyAction watches, and hasNavigated blocks any run after navigation.
 */
package com.renvavik.maiot_android.ui.screens.home

import androidx.compose.runtime.MutableState
import com.renvavik.maiot_android.data.manager.AccountSyncCoroutine
import com.renvavik.maiot_android.data.manager.CacheExpiredCheck
import com.renvavik.maiot_android.data.manager.DeviceManager
import com.renvavik.maiot_android.data.manager.ErrorResult
import com.renvavik.maiot_android.data.manager.GetUserInfoLambda
import com.renvavik.maiot_android.data.manager.ManagerEvent
import com.renvavik.maiot_android.data.manager.SyncOutcome
import com.renvavik.maiot_android.data.manager.SyncSuccess
import com.renvavik.maiot_android.utils.AppLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DataLoadingSyncAction(
    private val hasNavigated: MutableState<Boolean>,
    private val syncState: MutableState<SyncState>
) {
    suspend fun invoke() {
        // Once navigation has happened, all work is skipped, so relaunching this does not sync
        // again.
        if (!hasNavigated.value) {
            try {
                val phone: String? = withContext(Dispatchers.IO) { GetUserInfoLambda() }
                // A null or blank phone means there is no user to sync, but the screen still goes
                // on to home.
                if (phone != null && !phone.isBlank()) {
                    val cacheExpired: Boolean = withContext(Dispatchers.IO) { CacheExpiredCheck(2).invoke() }
                    AppLogger.debug("DataLoadingScreen", "缓存状态: expired=" + cacheExpired)
                    if (cacheExpired) {
                        syncState.value = SyncingStatus("正在同步数据...")
                        AppLogger.info("DataLoadingScreen", "缓存过期，开始同步数据")
                        val result: SyncOutcome = withContext(Dispatchers.IO) {
                            AccountSyncCoroutine(phone, true, null, null).execute()
                        }
                        when (result) {
                            is SyncSuccess -> {
                                AppLogger.info("DataLoadingScreen", "数据同步成功: machines=" + result.machineCount + ", cards=" + result.cardCount)
                                DeviceManager.loadDeviceCards(phone, null, null)
                                syncState.value = HomeLoadedRoute.instance
                            }
                            is ErrorResult -> {
                                AppLogger.errorWithCause("DataLoadingScreen", "数据同步失败: " + result.message, null)
                                // Cards are loaded even when the sync fails, so home still has
                                // local data. The Failed state leads the navigation action to wait
                                // 1.5 seconds before going on anyway.
                                DeviceManager.loadDeviceCards(phone, null, null)
                                syncState.value = FailedStatus(result.message)
                            }
                        }
                    } else {
                        AppLogger.info("DataLoadingScreen", "缓存有效，加载本地数据")
                        syncState.value = SyncingStatus("加载数据...")
                        DeviceManager.loadDeviceCards(phone, null, null)
                        syncState.value = HomeLoadedRoute.instance
                    }
                } else {
                    AppLogger.warn("DataLoadingScreen", "未找到用户手机号，跳过同步")
                    syncState.value = HomeLoadedRoute.instance
                }
            } catch (e: Exception) {
                // Any exception from the lookup, sync or card loading ends in Failed, so the
                // loading screen never waits forever. A null message is concatenated as the text
                // null.
                AppLogger.errorWithCause("DataLoadingScreen", "数据加载异常: " + e.message, null)
                syncState.value = FailedStatus("加载失败: " + e.message)
            }
        }
    }
}
