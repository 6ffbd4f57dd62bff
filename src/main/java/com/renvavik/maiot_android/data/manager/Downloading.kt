package com.renvavik.maiot_android.data.manager

/**
 * 正在下载（队列）
 */
data class Downloading(
    val modelCode: String,
    val queueIndex: Int,
    val queueTotal: Int
) : SyncOutcome()
