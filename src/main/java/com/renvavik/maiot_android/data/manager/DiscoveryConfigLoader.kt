/*
 * Requests the discovery config on the IO dispatcher and checks it. On success it caches the raw
 * body. Otherwise it falls back to the last cached body. Either way the config must have enabled
 * set, or load throws, so a returned value is always enabled.
 */
package com.renvavik.maiot_android.data.manager

import com.google.android.gms.internal.mlkit_common.tb_2
import com.google.android.gms.internal.mlkit_vision_barcode.z1_2
import com.renvavik.maiot_android.data.remote.ConfigTextRequest
import app.entity.CacheEntry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.model.MgDiscoveryConfig

/** 拉取自动添加发现配置，优先网络，失败时回退本地缓存。 */
internal object DiscoveryConfigLoader {
    suspend fun load(): MgDiscoveryConfig {
        val response = withContext(Dispatchers.IO) {
            RemoteClientFactory.getConfigTextClient().request(ConfigTextRequest("config/mg-discovery"))
        }
        return if (response.success) {
            val json = response.body
            val config = z1_2.a(json)
            // A failed result throws here, before the save below. A body that fails this check is
            // therefore never cached, and no cache fallback is tried.
            tb_2.a(config.profile).getOrThrow()
            // The raw JSON text is stored, so the fallback path passes it through the same z1_2.a
            // call.
            DatabaseHolder.serverDataDao().saveServerData(CacheEntry("mg_discovery_config", json))
            config
        } else {
            DatabaseHolder.serverDataDao().loadServerData("mg_discovery_config")?.let {
                z1_2.a(it.value)
            } ?: throw IllegalArgumentException(response.message.ifBlank { "自动添加配置加载失败" })
        }.also {
            if (!it.enabled) {
                throw IllegalArgumentException("自动添加暂未开放")
            }
        }
    }
}
