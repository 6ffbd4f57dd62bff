/*
 * Binds a device found during device connect and maps the server reply to a ScanOutcome. When a
 * token is given, the login state is checked against the phone number before and after the bind
 * call, which runs on the IO dispatcher. A failed reply becomes Rejected with the server message
 * or a fallback.
 */
package com.renvavik.maiot_android.data.manager

import app.model.BindSource
import com.renvavik.maiot_android.utils.AppLogger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.renvavik.maiot_android.data.remote.BindDeviceCall

/**
 * 添加设备的Kotlin Lambda版本
 */
private suspend fun addDeviceLambda(expectedToken: String?, phoneNumber: String, machineCode: String, sku: String?, onboardingVersion: Int?, protocolProfile: String?): ScanOutcome {
    return try {
        expectedToken?.let { AccountSyncManager.verifyLoginState(phoneNumber, it) }
        val response = withContext(Dispatchers.IO) {
            BindDeviceCall(onboardingVersion, expectedToken, machineCode, sku, BindSource.DEVICE_CONNECT, protocolProfile).execute()
        }
        expectedToken?.let { AccountSyncManager.verifyLoginState(phoneNumber, it) }
        
        if (response.success) {
            // 版本2需确认返回的机器码与绑定状态
            if (onboardingVersion == 2) {
                val confirmedCode = response.data?.optString("machine_code")
                if (confirmedCode != machineCode || (response.status != "bound" && response.status != "already_bound_current")) {
                    return Rejected(null, "添加结果暂未确认，请重试确认")
                }
            }
            // True only when the device was already bound to the current account.
            AcceptedOutcome(response.status == "already_bound_current")
        } else {
            Rejected(response.errorCode, response.message.ifBlank { "设备验证失败" })
        }
    } catch (e: Exception) {
        // Cancellation is rethrown so it keeps propagating instead of becoming a network-error
        // rejection.
        if (e is CancellationException) throw e
        AppLogger.errorWithCause("AccountSyncManager", "直烧设备绑定异常: ${e.message}", null)
        Rejected(null, "网络异常，请重试")
    }
}

/** The bind call as a block for withContext: token, account, code, SKU, onboarding version, protocol profile. */
class DisclosureTracker(
    private val bearerToken: String?,
    private val customerId: String?,
    private val machineCode: String,
    private val sku: String?,
    private val onboardingVersion: Int?,
    private val protocolProfile: String?
) : suspend (CoroutineScope) -> ScanOutcome {
    override suspend fun invoke(scope: CoroutineScope): ScanOutcome =
        addDeviceLambda(bearerToken, customerId.orEmpty(), machineCode, sku, onboardingVersion, protocolProfile)
}

/** Binds a device read over BLE for the direct-burn connect, for the account the token belongs to. */
suspend fun DeviceManager.addDevice(token: String, machineCode: String, sku: String): ScanOutcome =
    addDeviceLambda(token, JWTManager.getJWTSub().orEmpty(), machineCode, sku, null, null)
