/*
 * Loads the home screen's data. It resolves the user's phone number into currentFilter, and it
 * does more work only when the device list is still empty. In that case it loads cached cards
 * first, then checks on Dispatchers.IO whether the cache has expired. Only an expired cache
 * triggers a network account sync, followed by a second card load. Sync failures are only logged,
 * so the cached list stays on screen.
 */
package com.renvavik.maiot_android.ui.viewmodel.home

import com.renvavik.maiot_android.data.manager.AccountSyncCoroutine
import com.renvavik.maiot_android.data.manager.CacheExpiredCheck
import com.renvavik.maiot_android.data.manager.DeviceManager
import com.renvavik.maiot_android.data.manager.ErrorResult
import com.renvavik.maiot_android.data.manager.GetUserInfoLambda
import com.renvavik.maiot_android.data.manager.SyncSuccess
import com.renvavik.maiot_android.utils.AppLogger
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.ErrorLogger

/**
 * 同步主页数据
 *
 * 流程：
 * 1. 获取当前用户手机号
 * 2. 若手机号为空或已有数据，直接返回
 * 3. 数据为空时加载本地缓存
 * 4. 缓存过期时在后台网络同步
 */
internal suspend fun HomeViewModel.syncData() {
            // A null from GetUserInfoLambda becomes "", so the blank check below handles both a
            // missing user and an empty number.
            val phoneNumber =
                withContext(
                    Dispatchers.IO
                ) { GetUserInfoLambda() } ?: ""
            // This is set before any early return. refresh and the bind functions therefore always
            // see the latest value, and a blank value makes refresh skip the device fetch.
            currentFilter = phoneNumber

            if (phoneNumber.isBlank()) {
                _isListEmpty.value = false
                return
            }

            // A list that already has items skips both the cache load and the network sync. Sync
            // therefore only happens when the list starts out empty.
            if (deviceList.value.isNotEmpty()) {
                _isListEmpty.value = false
                return
            }

            // 极端情况：当前无数据，先加载本地缓存
            AppLogger.debug(tag, "[极端情况] 数据为空，加载本地缓存...")
            // 触发本地数据加载
            DeviceManager.loadDeviceCards(phoneNumber, null, null)
            // This is cleared right after the local load starts, whatever the cache holds.
            _isListEmpty.value = false
            val isExpired =
                withContext(
                    Dispatchers.IO,
                    CacheExpiredCheck()
                )
            // A fresh cache ends the work here with no network call.
            if (!isExpired) {
                return
            }


    AppLogger.debug(tag, "[极端情况] 缓存过期，后台网络同步...")
    // 后台网络同步
    try {
        // Both outcomes are handled inside try. An ErrorResult is logged as a warning, and a
        // thrown exception is caught below, so neither reaches the caller.
        when (val syncResult = withContext(
            Dispatchers.IO,
        ) { AccountSyncCoroutine(phoneNumber, true, null, null).execute() }) {
            is SyncSuccess -> {
                // The cards are reloaded from the same phone number so the list picks up the data
                // that was just synced.
                AppLogger.debug(tag, "[极端情况] 同步成功，更新数据")
                // 同步成功，重新加载数据
                DeviceManager.loadDeviceCards(phoneNumber, null, null)
            }

            is ErrorResult -> {
                AppLogger.warn(tag, "[极端情况] 同步失败: ${(syncResult).message}")
                // 不影响当前显示，仅记录错误
            }
        }
    } catch (e: Exception) {
        // Only e.message is passed on, not the exception itself.
        ErrorLogger.log("[极端情况] 同步异常: ", e.message, tag, null)
    }
}

/** syncData as the block HomeViewModel's constructor launches. */
class SyncDataLambda(private val viewModel: HomeViewModel, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.syncData()
}
