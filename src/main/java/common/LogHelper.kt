/* The app's short log form: a message, the value it is about, and the module tag, handed on to AppLogger. */
package common

import com.renvavik.maiot_android.utils.AppLogger

object LogHelper {
    @JvmStatic
    fun debug(message: String, value: Any?, tag: String) = AppLogger.debug(tag, message + value)
}
