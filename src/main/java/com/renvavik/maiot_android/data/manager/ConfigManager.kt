/*
 * Parses a server JSON object into a ServerConfig with optional Tran and AI sections, keeping the
 * full JSON text as rawJson. The load functions run FetchConfigAction on the IO dispatcher and
 * return one section of its result. loadProviderConfig also looks up the default provider's entry.
 * The database field must be assigned before dao is read.
 */
package com.renvavik.maiot_android.data.manager

import com.renvavik.maiot_android.data.local.AppDatabase
import com.renvavik.maiot_android.utils.AppLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.ErrorLogger
import org.json.JSONObject

object ConfigManager {

    /**
     * Being lateinit, reading it before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var database: AppDatabase
    /**
     * A getter, so serverDataDao() is called again on every access.
     */
    val dao get() = database.serverDataDao()

    // 缓存的配置数据
    var cachedConfig: ServerConfig? = null

    var lastFetchMillis = 0L

    var fetchIntervalMillis = 0L
    var configVersion = 0

    /**
     * Each section is parsed in its own try, so an error in one section leaves only that section
     * null. A missing "BD", "Tran" or "AI" key also yields null for that section.
     */
    fun parseConfig(json: JSONObject): ServerConfig {
        val tranConfig = try {
            val tranObj = json.optJSONObject("BD")
            val trans = tranObj?.optJSONObject("Tran")
            trans?.let {
                TranConfig(
                    appId = it.optString("APP_ID", ""),
                    securityKey = it.optString("SECURITY_KEY", "")
                )
            }
        } catch (e: Exception) {
            ErrorLogger.logError("解析 TranConfig 失败: ", e.message, "ConfigManager", null)
            null
        }

        val aiConfig = try {
            val aiObj = json.optJSONObject("AI")
            aiObj?.let {
                // If "AI" exists, a missing "default" falls back to "deepseek", and a missing
                // "providers" becomes an empty object.
                val defaultProvider = it.optString("default", "deepseek")
                val providers = it.optJSONObject("providers") ?: JSONObject()
                AIConfig(
                    defaultProvider = defaultProvider,
                    providers = providers
                )
            }
        } catch (e: Exception) {
            ErrorLogger.logError("解析 AIConfig 失败: ", e.message, "ConfigManager", null)
            null
        }

        return ServerConfig(
            tranConfig = tranConfig,
            aiConfig = aiConfig,
            rawJson = json.toString()
        )
    }

    /**
     * 获取 AI 配置（自动加载）
     */
    suspend fun loadAiConfig(): AIConfig? {
        // A null result from the fetch gives a null AI config.
        val config = withContext(Dispatchers.IO) { FetchConfigAction() }
        return config?.aiConfig
    }

    /**
     * 获取当前默认 AI 提供商的配置（自动加载）
     * 返回 AIProviderConfig 对象，包含 baseUrl, apiKey, model
     */
    suspend fun loadProviderConfig(): AIProviderConfig? {
        val aiConfig = loadAiConfig() ?: return null
        val defaultProvider = aiConfig.defaultProvider
        // For example, with default "x" and providers holding only "y", this is null, so the error
        // is logged and null is returned.
        val providerObj = aiConfig.providers.optJSONObject(defaultProvider)
        if (providerObj == null) {
            AppLogger.errorWithCause("ConfigManager", "未找到 AI 提供商配置: $defaultProvider", null)
            return null
        }
        // Missing provider fields become empty strings, not null.
        return AIProviderConfig(
            baseUrl = providerObj.optString("base_url", ""),
            apiKey = providerObj.optString("api_key", ""),
            model = providerObj.optString("model", "")
        )
    }

    /**
     * 获取 Tran 配置（自动加载）
     */
    suspend fun loadTranConfig(): TranConfig? {
        val config = withContext(Dispatchers.IO) { FetchConfigAction() }
        return config?.tranConfig
    }
}
