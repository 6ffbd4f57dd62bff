/*
 * Reads the cached device catalog entry and passes its body through nf.a. It returns the catalog
 * with its cache time and a freshness flag. A missing entry gives null, and so does a body that
 * throws.
 */
package com.renvavik.maiot_android.data.manager

import com.google.android.gms.internal.mlkit_common.nf
import com.renvavik.maiot_android.utils.AppLogger
import logging.ErrorLogger

/** 读取设备目录本地缓存，缓存时间不超过 2 小时视为新鲜。 */
internal object CatalogCacheLoader {
    suspend fun load(): CatalogResult? {
        val entry = DatabaseHolder.serverDataDao().loadServerData("direct_burn_device_catalog")
        if (entry == null) {
            AppLogger.info(TAG, "catalog_cache source=CACHE result=MISS")
            return null
        }
        return try {
            val cachedAt = entry.updateTime
            val catalog = nf.a(entry.value)
            // The entry is fresh when its age is at most FRESH_WINDOW_MS. An entry cached
            // 7,000,000 ms ago is fresh, and one cached 7,300,000 ms ago is not. A clock behind
            // updatedAt gives a negative age, which also counts as fresh.
            val fresh = System.currentTimeMillis() - cachedAt <= FRESH_WINDOW_MS
            AppLogger.info(
                TAG,
                "catalog_cache source=CACHE result=HIT fresh=$fresh version=${catalog.version} deviceCount=${catalog.devices.size} ageMs=${System.currentTimeMillis() - cachedAt}",
            )
            CatalogResult(catalog, cachedAt, fresh)
        } catch (e: Exception) {
            ErrorLogger.logError("目录缓存无效，不用于展示: ", e.message, TAG, null)
            null
        }
    }

    private const val TAG = "MachineCodeConfig"
    private const val FRESH_WINDOW_MS = 7_200_000L
}
