// okhttp3.internal.Util under its obfuscated name: c = closeQuietly.
package d9

import java.io.Closeable
import okhttp3.internal.closeQuietly

object b_2 {
    @JvmStatic
    fun c(closeable: Closeable) = closeable.closeQuietly()
}
