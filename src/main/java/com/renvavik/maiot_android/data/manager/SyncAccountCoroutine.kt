package com.renvavik.maiot_android.data.manager

/** A forced or incremental account sync checked against the expected account and token. */
internal suspend fun DeviceManager.syncAccountCoroutine(
    accountInfo: String?,
    forceRefresh: Boolean,
    expectedAccount: String?,
    token: String?
): SyncOutcome = AccountSyncCoroutine(accountInfo.orEmpty(), forceRefresh, expectedAccount, token).execute()

/** Syncs the token's account again after a device was added, forced when asked. */
suspend fun DeviceManager.refreshCatalog(token: String, forceRefresh: Boolean): SyncOutcome {
    val account = JWTManager.getJWTSub()
    return syncAccountCoroutine(account, forceRefresh, account, token)
}
