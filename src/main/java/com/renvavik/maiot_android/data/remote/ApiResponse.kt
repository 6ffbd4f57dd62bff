package com.renvavik.maiot_android.data.remote

import org.json.JSONObject

/**
 * API 响应数据
 */
data class ApiResponse(
    val success: Boolean,
    val message: String,
    val data: JSONObject? = null,
    val versions: JSONObject? = null,
    val errorCode: String? = null,
    val status: String? = null
)
