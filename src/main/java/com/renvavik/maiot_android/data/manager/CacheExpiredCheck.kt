package com.renvavik.maiot_android.data.manager

/**
 * Whether the account cache has expired: true once the "cache_expires_at" row that
 * CacheTimestampTask writes (two hours after each sync) has passed, or when there is none.
 */
class CacheExpiredCheck(arity: Int) {
    suspend operator fun invoke(): Boolean {
        val expiresAt = ConfigManager.dao.loadServerData("cache_expires_at")?.value?.toLongOrNull() ?: 0L
        return System.currentTimeMillis() >= expiresAt
    }
}

suspend fun AccountSyncManager.isCacheExpired(): Boolean = CacheExpiredCheck(2)()

/** Runs one account sync for the phone on the ordinary path (no expected-account checks). */
suspend fun AccountSyncManager.syncAccountData(phone: String, forceFullSync: Boolean): SyncOutcome =
    AccountSyncCoroutine(phone, forceFullSync, null, null).execute()
