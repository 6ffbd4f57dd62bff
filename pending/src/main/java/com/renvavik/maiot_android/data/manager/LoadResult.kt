package com.renvavik.maiot_android.data.manager

/**
 * 加载结果
 */
data class LoadResult(
    val value: Any?,
    val fromCache: Boolean = false,    // 是否来自缓存
    val isStale: Boolean = false,      // 是否是过期数据
    val message: String? = null
)
