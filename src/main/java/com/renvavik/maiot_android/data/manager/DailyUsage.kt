package com.renvavik.maiot_android.data.manager

/** 每日使用量数据 */
data class DailyUsage(val date: String, val usage: Map<String, Int>) {
    /** The counts under the name the smart recorder's quota reads. */
    val counts: Map<String, Int> get() = usage
}
