package com.renvavik.maiot_android.data.manager

/**
 * 单个 Provider 的配置
 */
data class AIProviderConfig(
    val baseUrl: String,
    val apiKey: String,
    val model: String,
)
