/*
 * Binds a device from a code the user typed in. The code is parsed and checked first, and bad
 * input only emits a toast event. Valid input sets a loading dialog state, then the bind runs on
 * Dispatchers.IO with currentFilter (the phone number that syncData stores). Each of the three
 * result types is then turned into a success or error state in selectedDevice.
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import parser.BarcodeParser

/**
 * 手动输入机器码绑定设备
 * 流程：
 * 1. 解析机器码，验证格式是否正确
 * 2. 若格式错误，发送事件并返回
 * 3. 若格式正确，将机器码作为 Code 解析绑定
 *
 * @param code 待绑定的机器码
 */
internal suspend fun HomeViewModel.manualCodeBind(code: String) {
            // 1. 解析机器码并验证格式
            val parsed = BarcodeParser.parse(code)
            // The check runs before any state change, so a rejected code never shows the loading
            // dialog and leaves selectedDevice as it was.
            if (!BarcodeParser.isValid(parsed)) {
                // 格式无效，发送 Toast 事件
                eventChannel.emit(ShowToastRes())
                // Unlike pendingCodeBind, this early exit emits no Idle event. The toast is the
                // only signal the caller gets.
                return
            }

            // 2. 显示加载状态
            selectedDevice.value = LoadingState(R.string.home_adding_device)

            // 3. 解析并绑定设备
            val result = withContext(
                Dispatchers.IO
            ) { DeviceBindCoroutine().bind(parsed, currentFilter, BindSource.MANUAL_CODE) }

            // 4. 处理绑定结果
            when (result) {
                is SuccessResult -> {
                    // 绑定成功，显示成功状态
                    selectedDevice.value = SuccessState(R.string.home_bind_success)
                }

                is ErrorResIdResult -> {
                    // 绑定失败，显示错误状态（带资源 ID）
                    selectedDevice.value = ErrorState(messageRes = result.messageResId)
                }

                is ErrorMessage -> {
                    // 绑定失败，显示错误状态（带文本消息）
                    selectedDevice.value = ErrorState(message = result.message)
                }
    }
}
