/*
 * Writes a server config JSON and its version as two cache rows through ConfigManager.dao, then
 * stores the parsed config in ConfigManager.cachedConfig.
 */
package com.renvavik.maiot_android.data.manager

import com.renvavik.maiot_android.utils.AppLogger
import app.entity.CacheEntry
import logging.ErrorLogger
import org.json.JSONObject

class SaveConfigTask(private val configJson: JSONObject, private val version: Int) {
    suspend operator fun invoke() {
        try {
            // 保存配置
            ConfigManager.dao.saveServerData(CacheEntry(
                dataKey = "server_config",
                dataContent = configJson.toString(),
                version = version
            ))
            
            // 保存版本号
            ConfigManager.dao.saveServerData(CacheEntry(
                dataKey = "config_version",
                dataContent = version.toString(),
                version = version
            ))

            // Runs only after both writes succeed, so a failing write leaves the earlier
            // cachedConfig in place.
            ConfigManager.cachedConfig = ConfigManager.parseConfig(configJson)
            ConfigManager.configVersion = version
            AppLogger.debug("ConfigManager", "配置已保存, version=$version")
        } catch (e: Exception) {
            // Errors are logged and swallowed, so callers cannot tell whether saving worked.
            ErrorLogger.logError("保存配置失败: ", e.message, "ConfigManager", null)
        }
    }
}
