package com.renvavik.maiot_android.data.manager

import app.model.DeviceCatalog

/**
 * 缓存目录结果
 */
data class CachedCatalog(
    val catalog: DeviceCatalog,
    val updateTime: Long,     // 缓存时间戳
    val isFresh: Boolean
)
