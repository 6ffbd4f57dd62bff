/*
 * Records a cache expiry two hours ahead and the current time, first in ConfigManager fields and
 * then in two cache rows. The rows take their values from those fields, so the fields must be set
 * before saving.
 */
package com.renvavik.maiot_android.data.manager

import com.renvavik.maiot_android.utils.AppLogger
import app.entity.CacheEntry
import logging.ErrorLogger

/**
 * 更新缓存过期时间与卡片更新时间，并保存到数据库
 */
class CacheTimestampTask {
    suspend operator fun invoke() {
        try {
            val now = System.currentTimeMillis()

            // 更新内存中的时间戳（缓存有效期 2 小时）
            ConfigManager.lastFetchMillis = now + 7200000L
            // With now = 1,000, lastFetchMillis becomes 7,201,000 and fetchIntervalMillis becomes
            // 1,000.
            ConfigManager.fetchIntervalMillis = now

            // 保存到数据库
            ConfigManager.dao.saveServerData(CacheEntry(
                dataKey = "cache_expires_at",
                dataContent = ConfigManager.lastFetchMillis.toString(),
                version = 0
            ))

            ConfigManager.dao.saveServerData(CacheEntry(
                dataKey = "cards_updated_at",
                dataContent = ConfigManager.fetchIntervalMillis.toString(),
                version = 0
            ))

            AppLogger.debug("ConfigManager", "缓存时间已更新, 过期时间: ${ConfigManager.lastFetchMillis}")
        } catch (e: Exception) {
            // The error is logged, not rethrown, and fields already updated stay changed even if a
            // row was not saved.
            ErrorLogger.logError("更新缓存时间失败: ", e.message, "ConfigManager", null)
        }
    }
}
