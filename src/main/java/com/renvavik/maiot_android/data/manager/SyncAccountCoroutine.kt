package com.renvavik.maiot_android.data.manager

import app.model.DirectBurnSkuConfig

/** A forced or incremental account sync checked against the expected account and token. */
internal suspend fun DeviceManager.syncAccountCoroutine(
    accountInfo: String?,
    forceRefresh: Boolean,
    machineCode: String?,
    token: String?
): SyncOutcome = AccountSyncCoroutine(accountInfo.orEmpty(), forceRefresh, machineCode, token).execute()

/** Syncs the token's account again after a device was added, forced when asked. */
suspend fun DeviceManager.refreshCatalog(token: String, forceRefresh: Boolean): SyncOutcome {
    val account = JWTManager.getJWTSub()
    return syncAccountCoroutine(account, forceRefresh, account, token)
}

/** The SKU's device config, from the server or else the cache. */
suspend fun DeviceManager.fetchDeviceConfig(sku: String): Result<DirectBurnSkuConfig> {
    val result = SkuConfigLoader.load(sku)
    val config = result.data as DirectBurnSkuConfig?
    return if (config != null) Result.success(config) else Result.failure(IllegalStateException(result.errorMessage ?: "设备配置加载失败"))
}
