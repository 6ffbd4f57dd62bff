package com.renvavik.maiot_android.data.manager

/**
 * 服务器配置
 */
data class ServerConfig(
    val tranConfig: TranConfig?,
    val aiConfig: AIConfig?,
    val rawJson: String  // 原始 JSON 字符串
)
