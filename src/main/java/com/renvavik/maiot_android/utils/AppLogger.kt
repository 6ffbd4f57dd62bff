/*
 * Routes module-tagged messages to android.util.Log at the matching priority, after a global
 * on/off switch and a minimum-level filter. The four helpers fix the level, and only error
 * forwards a Throwable.
 */
package com.renvavik.maiot_android.utils

import android.util.Log
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Maiot 统一日志工具（android.util.Log 封装）
 *
 * 用法：
 *   AppLogger.debug("Audio", "msg")
 *   AppLogger.error("OSC", "send fail", ex)
 */
object AppLogger {

    /**
     * Setting this to false drops every message, whatever its level.
     */
    @JvmField
    var enabled = true

    /**
     * Whether debug logs may be submitted; MaiotApplication switches it off at start.
     */
    var isDebugLogSubmissionEnabled = true

    private val minLevel = LogLevel.VERBOSE

    val dateFormat  = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    val timeFormat  = SimpleDateFormat("HH:mm:ss.SSS", Locale.US)

    @JvmStatic
    fun debug(module: String, message: String) = log(LogLevel.DEBUG, module, message)

    @JvmStatic
    fun info(module: String, message: String) = log(LogLevel.INFO, module, message)

    fun logWithTag(module: String, message: String) = log(LogLevel.INFO, module, message)

    @JvmStatic
    fun warn(module: String, message: String) = log(LogLevel.WARN, module, message)

    @JvmStatic
    fun error(module: String, message: String, error: Throwable? = null) =
        log(LogLevel.ERROR, module, message, error)

    fun errorWithCause(module: String, message: String, cause: Throwable?) =
        log(LogLevel.ERROR, module, message, cause)

    fun log(
        level: LogLevel,
        module: String,
        message: String,
        error: Throwable? = null,
    ) {
        // Messages whose level priority is below minLevel's are dropped before any tag is built.
        if (!enabled || level.priority < minLevel.priority) return
        // Example: module "Audio" logs under the tag "Maiot/Audio".
        val tag = "Maiot/" + module
        when (level) {
            LogLevel.DEBUG   -> Log.d(tag, message)
            LogLevel.INFO    -> Log.i(tag, message)
            LogLevel.WARN    -> Log.w(tag, message)
            LogLevel.ERROR   -> {
                if (error != null) Log.e(tag, message, error) else Log.e(tag, message)
            }
            LogLevel.VERBOSE -> Log.v(tag, message)
            else -> {}
        }
    }

    // Short forms some callers use.
    @JvmStatic
    fun logDebug(module: String, message: String) = debug(module, message)
    @JvmStatic
    fun d(module: String, message: String) = debug(module, message)

    /** An info line (the BLE recorder page logs its scan this way). */
    fun log(module: String, message: String) = log(LogLevel.INFO, module, message)
    @JvmStatic
    fun i(module: String, message: String) = info(module, message)
    @JvmStatic
    fun w(module: String, message: String) = warn(module, message)
    @JvmStatic
    fun e(module: String, message: String, error: Throwable? = null) = error(module, message, error)
}
