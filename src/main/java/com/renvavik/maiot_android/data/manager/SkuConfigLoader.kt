/*
 * Resolves a SKU's device config. It prefers a server body that passes pf.a without throwing and
 * saves that body under sku_config:<sku>. If the request fails or the body throws, the cached body
 * is tried and marked stale. If the cache also fails, the result has no config but carries a
 * message. Each step logs a key=value line.
 */
package com.renvavik.maiot_android.data.manager

import com.google.android.gms.internal.mlkit_common.pf
import com.renvavik.maiot_android.data.remote.ConfigTextRequest
import com.renvavik.maiot_android.utils.AppLogger
import app.entity.CacheEntry
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal object SkuConfigLoader {
    suspend fun load(sku: String): SkuReadyResult {
        val cacheKey = "sku_config:$sku"
        // The cache is read before the request so cacheAvailable can be logged up front. It is
        // used only if the server path fails.
        val cached = DatabaseHolder.serverDataDao().loadServerData(cacheKey)
        AppLogger.info(TAG, "sku_request source=SERVER endpoint=/config/sku sku=$sku cacheAvailable=${cached != null}")
        val response = withContext(Dispatchers.IO) {
            RemoteClientFactory.getConfigTextClient()
                .request(ConfigTextRequest("config/sku?sku=${URLEncoder.encode(sku, Charsets.UTF_8.name())}"))
        }
        AppLogger.info(
            TAG,
            "sku_response source=SERVER sku=$sku success=${response.success} bodyBytes=${response.body.length} message=${response.message.ifBlank { "<none>" }}",
        )
        if (response.success) {
            try {
                val config = pf.a(response.body)
                // The body is saved only after pf.a returns without throwing, so a body that
                // throws is never cached.
                DatabaseHolder.serverDataDao().saveServerData(CacheEntry(cacheKey, response.body))
                AppLogger.info(TAG, "sku_ready source=SERVER sku=$sku connectionType=${config.connectionType} bleName=${config.bluetoothName} cacheUpdated=true")
                return SkuReadyResult(config)
            } catch (e: Exception) {
                AppLogger.errorWithCause(TAG, "SKU $sku 校验失败: ${e.message}", null)
            }
        }
        if (cached != null) {
            try {
                val config = pf.a(cached.value)
                AppLogger.warn(TAG, "sku_ready source=CACHE sku=$sku reason=SERVER_UNAVAILABLE stale=true connectionType=${config.connectionType} bleName=${config.bluetoothName}")
                // Every cache hit is marked usingCache and stale, however old the entry is.
                return SkuReadyResult(config, cacheHit = true, stale = true, errorMessage = "网络不可用，使用上次设备配置")
            } catch (e: Exception) {
                AppLogger.errorWithCause(TAG, "SKU $sku 缓存无效: ${e.message}", null)
            }
        }
        AppLogger.errorWithCause(TAG, "sku_ready source=NONE sku=$sku reason=SERVER_AND_CACHE_UNAVAILABLE", null)
        // The config is null here. stateMessage is the server message, or a default when that
        // message is blank.
        return SkuReadyResult(
            null,
            errorMessage = response.message.ifBlank { "设备配置加载失败" },
        )
    }

    private const val TAG = "MachineCodeConfig"
}
