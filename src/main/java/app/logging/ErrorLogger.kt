package app.logging

import com.renvavik.maiot_android.utils.AppLogger

/** The navigation graph's field logger: one debug line, prefix + value, under the tag. */
object ErrorLogger {
    fun log(prefix: String, value: String?, tag: String) = AppLogger.debug(tag, prefix + value)
}
