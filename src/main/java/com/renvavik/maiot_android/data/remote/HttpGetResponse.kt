package com.renvavik.maiot_android.data.remote

/**
 * HTTP GET 响应
 */
data class HttpGetResponse(
    val statusCode: Int,
    val body: String
)
