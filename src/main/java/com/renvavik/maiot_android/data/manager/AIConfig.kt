package com.renvavik.maiot_android.data.manager

import org.json.JSONObject

/**
 * AI 配置
 */
data class AIConfig(
    val defaultProvider: String,
    val providers: JSONObject
)
