/*
 * Binds a code that was handed in from elsewhere, along with its bindSource, and skips the format
 * check that manualCodeBind does. It shows a loading state, runs the bind on Dispatchers.IO under
 * currentFilter, and logs the code, the result and the branch taken. It then maps the result into
 * selectedDevice. Idle is emitted after the result has been shown, so listeners see it whatever
 * the bind outcome.
 */
package com.renvavik.maiot_android.ui.viewmodel.home

import app.model.BindSource
import com.renvavik.maiot_android.R
import com.renvavik.maiot_android.data.manager.DeviceBindCoroutine
import com.renvavik.maiot_android.data.manager.ErrorMessage
import com.renvavik.maiot_android.data.manager.ErrorResIdResult
import com.renvavik.maiot_android.data.manager.SuccessResult
import com.renvavik.maiot_android.ui.components.dialogs.ErrorState
import com.renvavik.maiot_android.ui.components.dialogs.LoadingState
import com.renvavik.maiot_android.ui.components.dialogs.SuccessState
import com.renvavik.maiot_android.utils.AppLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 执行待绑定机器码
 *
 * 流程：
 * 1. 显示加载状态
 * 2. 解析机器码并绑定设备
 * 3. 展示绑定结果
 * 4. 发送 Idle 事件
 *
 * @param pendingCode 待绑定的机器码
 * @param bindSource 绑定来源
 */
internal suspend fun HomeViewModel.pendingCodeBind(pendingCode: String, bindSource: BindSource) {
            // This logs both the raw code and currentFilter. If syncData has not stored a number
            // yet, currentFilter will be blank here.
            AppLogger.debug(tag, "开始处理机器码: $pendingCode, phoneNumber=$currentFilter")

            // 1. 显示加载状态
            selectedDevice.value = LoadingState(R.string.home_adding_device)

            // 2. 解析并绑定设备
            val result = withContext(
                Dispatchers.IO
            ) { DeviceBindCoroutine().bind(pendingCode, currentFilter, bindSource) }

            // The whole result object is logged before branching, so the raw outcome appears in
            // the logs even when the UI only shows a resource message.
            AppLogger.debug(tag, "绑定结果: $result")

            // 3. 处理绑定结果
            when (result) {
                is SuccessResult -> {
                    AppLogger.debug(tag, "绑定成功")
                    // 绑定成功，显示成功状态
                    selectedDevice.value = SuccessState(R.string.home_bind_success)
                }

                is ErrorResIdResult -> {
                    AppLogger.debug(tag, "绑定失败(ResId): ${result.messageResId}")
                    // 绑定失败，显示错误状态
                    selectedDevice.value = ErrorState(messageRes = result.messageResId)
                }

                is ErrorMessage -> {
                    AppLogger.debug(tag, "绑定失败(Message): ${result.message}")
                    // Like the other two branches, this one falls through to the Idle emit below.
                    selectedDevice.value = ErrorState(message = result.message)
                }
    }
            // 4. 发送 Idle 事件
            eventChannel.emit(HomeIdleEvent.INSTANCE)
}
