package util

import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/** I/O helpers: the empty body sent with a body-less POST. */
object IoUtils {
    @JvmField
    val EMPTY_REQUEST: RequestBody = ByteArray(0).toRequestBody(null)
}
