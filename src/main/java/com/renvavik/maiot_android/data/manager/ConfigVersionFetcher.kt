/*
 * Returns the config version stored under the key "config_version" and caches it in
 * ConfigManager.configVersion, so later positive values are returned without a storage read.
 */
package com.renvavik.maiot_android.data.manager

import com.renvavik.maiot_android.utils.AppLogger

object ConfigVersionFetcher {
    suspend fun fetch(): Int {
        return try {
            // Cached value is returned without querying storage
            if (ConfigManager.configVersion > 0) {
                return ConfigManager.configVersion
            }
            
            val dao = ConfigManager.dao
            val versionConfig = dao.loadServerData("config_version")
            versionConfig?.let { config ->
                ConfigManager.configVersion = config.value.toIntOrNull() ?: 0
            }
            
            ConfigManager.configVersion
        } catch (e: Exception) {
            AppLogger.errorWithCause("ConfigManager", "获取配置版本失败: ${e.message}", null)
            // On any exception the result is 0 and the cached field keeps its previous value.
            0
        }
    }
}
