/*
 * Binds a machine code through the remote bind call, then runs a device-level account sync for the
 * phone number, both on the IO dispatcher. A rejected bind returns BindErrorResult. Once the bind
 * succeeds, the result is BindSuccessResult whatever the sync returns. Any thrown exception other than
 * cancellation becomes a
 * generic network-error BindErrorResult.
 */
package com.renvavik.maiot_android.data.manager

import app.model.BindSource
import com.renvavik.maiot_android.data.remote.BindDeviceCall
import com.renvavik.maiot_android.utils.AppLogger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 绑定设备到账号的Lambda版本
 */
internal suspend fun DeviceManager.bindDevice(phoneNumber: String, machineCode: String, bindSource: BindSource): BindOutcome {
    return try {
        AppLogger.debug("AccountSyncManager", "开始绑定设备: phone=$phoneNumber, machineCode=$machineCode")
        val responseObject = withContext(Dispatchers.IO) {
            BindDeviceCall(null, null, machineCode, "", bindSource, "").execute()
        }
        
        if (!responseObject.success) {
            val errorMessage = responseObject.message
            AppLogger.errorWithCause("AccountSyncManager", "绑定设备失败: $errorMessage", null)
            // An empty server message falls back to the retry prompt.
            return BindErrorResult(errorMessage.ifEmpty { "绑定失败，请重试" })
        }
        
        // 绑定成功后，自动同步账号数据
        AppLogger.info("AccountSyncManager", "设备绑定成功: $machineCode -> $phoneNumber")
        val syncResults = withContext(Dispatchers.IO) {
            AccountSyncCoroutine(phoneNumber, true, null, null).execute()
        }
        val isSuccess = syncResults is SyncSuccess
        
        if (isSuccess) {
            AppLogger.info("AccountSyncManager", "绑定设备成功，数据已同步")
            return BindSuccessResult
        } else {
            // Any result other than SyncSuccess is cast to ErrorResult. If the cast throws, the
            // catch below turns it into the network-error result.
            val errorResult = syncResults as ErrorResult
            val errorMessage = errorResult.message
            AppLogger.warn("AccountSyncManager", "绑定成功但同步数据失败: $errorMessage")
            // 绑定成功但同步失败，视为成功
            return BindSuccessResult
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        AppLogger.errorWithCause("AccountSyncManager", "绑定设备发生异常: ${e.message}", null)
        return BindErrorResult("网络异常，请重试")
    }
}
