package com.renvavik.maiot_android.data.manager

/** 每日使用量数据 */
data class DailyUsage(val date: String, val usage: Map<String, Int>)
