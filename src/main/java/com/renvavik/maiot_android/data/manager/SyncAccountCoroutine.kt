package com.renvavik.maiot_android.data.manager

/** A forced or incremental account sync checked against the expected account and token. */
internal suspend fun DeviceManager.syncAccountCoroutine(
    accountInfo: String?,
    forceRefresh: Boolean,
    machineCode: String?,
    token: String?
): SyncOutcome = AccountSyncCoroutine(accountInfo.orEmpty(), forceRefresh, machineCode, token).execute()
