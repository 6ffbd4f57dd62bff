package com.renvavik.maiot_android.utils

/**
 * Log levels for AppLogger, each with its android.util.Log priority.
 */
enum class LogLevel(val priority: Int) {
    VERBOSE(2),
    DEBUG(3),
    INFO(4),
    WARN(5),
    ERROR(6),
}
