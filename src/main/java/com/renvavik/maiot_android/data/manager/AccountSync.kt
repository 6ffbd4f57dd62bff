package com.renvavik.maiot_android.data.manager

/**
 * Runs an account sync for the phone on the ordinary (non-strict) path.
 */
internal suspend fun DeviceManager.accountSync(phone: String, forceRefresh: Boolean): SyncOutcome =
    AccountSyncManager.syncAccountData(phone, forceRefresh)

/**
 * The stamp of the last finished sync (cards_updated_at), used to drop loads that a newer sync
 * has overtaken.
 */
internal suspend fun DeviceManager.loadSyncVersion(): String? =
    ConfigManager.dao.loadServerData("cards_updated_at")?.value
