/*
 * Returns the cards update time in seconds, taken from a millisecond value cached in ConfigManager
 * or, on a cache miss, from the stored "cards_updated_at" entry.
 */
package com.renvavik.maiot_android.data.manager

import logging.ErrorLogger

object CardsUpdatedAtLoader {
    suspend fun load(): Long {
        return try {
            // 已缓存的更新时间（毫秒）直接换算为秒返回
            ConfigManager.fetchIntervalMillis.takeIf { it > 0 }?.let { return it / 1000 }
            // A missing or unparsable entry yields 0, and integer division truncates, for example
            // "5500" gives 5.
            val serverData = ConfigManager.dao.loadServerData("cards_updated_at")
            serverData?.let {
                (it.value.toLongOrNull() ?: 0L).also { updatedAt -> ConfigManager.fetchIntervalMillis = updatedAt } / 1000
            } ?: 0L
        } catch (e: Exception) {
            ErrorLogger.logException("获取卡片更新时间失败: ", e.message, "ConfigManager", null)
            0L
        }
    }
}
