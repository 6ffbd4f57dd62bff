/*
 * Returns the in-memory ServerConfig if one is set. Otherwise it loads the server_config row,
 * parses its content as JSON, and caches the config along with the row's version. A missing row or
 * any exception, including malformed JSON, yields null.
 */
package com.renvavik.maiot_android.data.manager

import logging.ErrorLogger
import org.json.JSONObject

internal suspend fun ConfigManager.FetchConfigAction(): ServerConfig? {
    try {
        val def = cachedConfig
        if (def != null) return def
        val db = dao.loadServerData("server_config")
        if (db != null) {
            val server = parseConfig(JSONObject(db.dataContent))
            cachedConfig = server
            configVersion = db.version
            return server
        }
        return null
    } catch (e: Exception) {
        ErrorLogger.report("获取配置失败: ", e.message, "ConfigManager", null)
        return null
    }
}
