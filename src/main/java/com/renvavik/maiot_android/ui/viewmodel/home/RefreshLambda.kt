/*
 * Refreshes the device list for currentFilter while showing a refreshing dialog and raising
 * loading. It then counts the attempt and reports success.
 */
package com.renvavik.maiot_android.ui.viewmodel.home

import com.renvavik.maiot_android.R
import com.renvavik.maiot_android.data.manager.DeviceManager
import com.renvavik.maiot_android.ui.components.dialogs.LoadingState
import com.renvavik.maiot_android.ui.components.dialogs.SuccessState
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * 刷新主页数据
 *
 * 流程：
 * 1. 显示刷新中状态
 * 2. 若手机号不为空，刷新设备列表
 * 3. 更新重试计数
 * 4. 显示刷新成功状态
 */
internal suspend fun HomeViewModel.refresh() {
            selectedDevice.value = LoadingState(R.string.home_refreshing)
            loading.value = true

            if (!currentFilter.isBlank()) {
                DeviceManager.refreshDevices(currentFilter)
            }
            // This runs on every call, even when currentFilter was blank and nothing was fetched.
            retryCount.value++
            loading.value = false

            // Success is shown whenever refreshDevices returns, including when it was skipped.
            selectedDevice.value = SuccessState(R.string.home_refresh_success)
}

/** refresh as the block the home screen's refresh action launches. */
class RefreshLambda(private val viewModel: HomeViewModel, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.refresh()
}
