/*
 * Loads the direct-burn device catalog from the server and falls back to a previously cached copy.
 * The cache is read first and the server is queried. A successful body is parsed with `nf.a`,
 * stored raw under "direct_burn_device_catalog", and returned. On failure, the result carries
 * either the cached catalog marked usingCache and stale with a user message, or a null catalog
 * with an error message.
 */
package com.renvavik.maiot_android.data.manager

import com.google.android.gms.internal.mlkit_common.nf
import com.renvavik.maiot_android.data.remote.fetchConfigText
import com.renvavik.maiot_android.utils.AppLogger
import app.entity.CacheEntry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.ErrorLogger

object MachineCodeCatalogLoader {
    private const val TAG = "MachineCodeConfig"

    suspend fun load(): SkuReadyResult {
        // The cache is read before the request so every fallback branch can use it.
        val cached = withContext(Dispatchers.IO) { CatalogCacheLoader.load() }
        AppLogger.info(TAG, "catalog_request source=SERVER endpoint=/config/files cacheAvailable=${cached != null}")
        val response = withContext(Dispatchers.IO) {
            fetchConfigText("config/files?file=direct_burn_devices.json")
        }
        AppLogger.info(
            TAG,
            "catalog_response source=SERVER success=${response.success} bodyBytes=${response.body.length} " +
                "message=${if (response.message.isBlank()) "<none>" else response.message}"
        )
        // A failed request never writes the cache; with no cache, the server's message is passed
        // on, or a default when it is blank.
        if (!response.success) {
            return if (cached != null) {
                AppLogger.warn(TAG, "catalog_ready source=CACHE reason=SERVER_REQUEST_FAILED stale=true")
                LoadResult(
                    data = cached.catalog,
                    cacheHit = true,
                    stale = true,
                    errorMessage = "当前显示上次数据"
                )
            } else {
                AppLogger.errorWithCause(TAG, "catalog_ready source=NONE reason=SERVER_REQUEST_FAILED", null)
                LoadResult(
                    data = null,
                    cacheHit = false,
                    stale = false,
                    errorMessage = response.message.ifBlank { "设备目录加载失败" }
                )
            }
        }

        return try {
            // An exception from nf.a or from the save below goes to the catch, so a failed cache
            // write is reported like invalid data and falls back to the cache.
            val catalog = nf.a(response.body)
            // Stores the raw body text rather than the parsed object, with id taken from
            // catalog.version and level 8.
            DatabaseHolder.serverDataDao().saveServerData(
                CacheEntry(
                    version = catalog.version,
                    dataKey = "direct_burn_device_catalog",
                    dataContent = response.body
                )
            )
            AppLogger.info(TAG, "catalog_ready source=SERVER version=${catalog.version} deviceCount=${catalog.devices.size} cacheUpdated=true")
            LoadResult(
                data = catalog,
                cacheHit = false,
                stale = false,
                errorMessage = null
            )
        } catch (e: Exception) {
            // The old cache is left untouched here, so a later load can still fall back to it.
            ErrorLogger.logException("服务端目录校验失败，保留旧缓存: ", e.message, TAG, null)
            if (cached != null) {
                AppLogger.warn(TAG, "catalog_ready source=CACHE reason=SERVER_DATA_INVALID stale=true")
                LoadResult(
                    data = cached.catalog,
                    cacheHit = true,
                    stale = true,
                    errorMessage = "目录数据无效，当前显示上次数据"
                )
            } else {
                AppLogger.errorWithCause(TAG, "catalog_ready source=NONE reason=SERVER_DATA_INVALID", null)
                LoadResult(
                    data = null,
                    cacheHit = false,
                    stale = false,
                    errorMessage = "设备目录数据无效"
                )
            }
        }
    }
}
