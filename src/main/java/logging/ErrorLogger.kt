/*
 * Logs a failure as "prefix + detail" under the caller's tag through AppLogger. The callers pass
 * the exception's message as detail and, where they have one, the exception itself.
 */
package logging

import com.renvavik.maiot_android.utils.AppLogger

object ErrorLogger {

    fun record(prefix: String, detail: String?, tag: String, error: Throwable?) = logError(prefix, detail, tag, error)

    fun log(prefix: String, detail: String?, tag: String, error: Throwable? = null) = logError(prefix, detail, tag, error)

    fun logError(prefix: String, detail: String?, tag: String, error: Throwable?) =
        AppLogger.error(tag, prefix + detail, error)

    fun report(prefix: String, detail: String?, tag: String, error: Throwable?) = logError(prefix, detail, tag, error)

    fun logException(prefix: String, detail: String?, tag: String, error: Throwable?) = logError(prefix, detail, tag, error)

    fun error(prefix: String, detail: String?, tag: String, error: Throwable?) = logError(prefix, detail, tag, error)

    fun e(prefix: String, detail: String?, tag: String, error: Throwable?) = logError(prefix, detail, tag, error)

    fun logWithPrefix(prefix: String, detail: String?, tag: String, error: Throwable?) = logError(prefix, detail, tag, error)

    /** The info-level counterpart: logs prefix + detail under the tag. */
    fun logInfo(prefix: String, detail: String?, tag: String) = AppLogger.info(tag, prefix + detail)
}
