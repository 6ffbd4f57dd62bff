package com.renvavik.maiot_android.data.manager

import kotlinx.coroutines.CoroutineScope

/**
 * Whether the synced account data is older than its expiry: the "cache_expires_at" time that
 * CacheTimestampTask writes after each sync (kept in ConfigManager.lastFetchMillis once read).
 * No stored time counts as expired. kind only tells the callers apart.
 */
class CacheExpiredCheck(private val kind: Int = 0) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean = invoke()

    suspend operator fun invoke(): Boolean {
        if (ConfigManager.lastFetchMillis <= 0L) {
            ConfigManager.lastFetchMillis =
                ConfigManager.dao.loadServerData("cache_expires_at")?.value?.toLongOrNull() ?: 0L
        }
        return System.currentTimeMillis() >= ConfigManager.lastFetchMillis
    }
}
