package com.renvavik.maiot_android.data.manager

/**
 * 加载结果
 */
data class LoadResult(
    val data: Any?,
    val cacheHit: Boolean = false,    // 是否来自缓存
    val stale: Boolean = false,      // 是否是过期数据
    val errorMessage: String? = null
)
