/*
 * Turns a scanned machine code into a device binding and maps every result to a ValidationResult for
 * the caller. The trimmed code is first checked for blankness, then bound through DeviceManager on
 * the IO dispatcher. On success the device card list is reloaded. Failures come back as a message
 * or a string resource rather than an exception.
 */
package com.renvavik.maiot_android.data.manager

import app.model.BindSource
import com.renvavik.maiot_android.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DeviceBindCoroutine{
    /**
     * 处理扫码识别结果
     */
    suspend fun bind(result: String, phoneNumber: String, bindSource: BindSource): ValidationResult {
        return try {
            val machineCode = result.trim().toString()
            if (machineCode.isBlank()) {
                com.renvavik.maiot_android.utils.AppLogger.warn("DeviceManager", "扫码结果为空")
                return ErrorResIdResult(R.string.home_invalid_machine_code_format)
            }

            com.renvavik.maiot_android.utils.AppLogger.debug("DeviceManager", "开始绑定设备: $machineCode")
            val deviceResult = withContext(Dispatchers.IO) {
                DeviceManager.bindDevice(phoneNumber, machineCode, bindSource)
            }

            when (deviceResult) {
                is BindSuccessResult -> {
                    // 绑定成功，刷新设备列表
                    DeviceManager.loadDeviceCards(phoneNumber, null, null)

                    com.renvavik.maiot_android.utils.AppLogger.info("DeviceManager", "设备绑定成功: $machineCode")
                    SuccessResult.INSTANCE
                }
                is BindErrorResult -> {
                    //提示错误的
                    com.renvavik.maiot_android.utils.AppLogger.warn("DeviceManager", "设备绑定失败: $machineCode, reason=${deviceResult.reason}")
                    // A blank reason from bindDevice is replaced with a fixed prompt, so the user
                    // never sees an empty message.
                    val msg = if (deviceResult.reason.isBlank()) "绑定失败，请检查机器码" else deviceResult.reason
                    ErrorMessage(msg)
                }
                else -> ErrorResIdResult(R.string.common_error)
            }
        } catch (e: Exception) {
            com.renvavik.maiot_android.utils.AppLogger.errorWithCause("DeviceManager", "处理扫码结果失败: ${e.message}", null)

            // Any exception in the try block, including one thrown by the reload after a
            // successful bind, yields the generic error string.
            ErrorResIdResult(R.string.common_error)
        }
    }
}
