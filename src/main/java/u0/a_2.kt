/* androidx.collection.internal's RuntimeHelpers under its obfuscated name: d = throwIndexOutOfBoundsException. */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package u0

import androidx.collection.internal.throwIndexOutOfBoundsException

object a_2 {
    @JvmStatic
    fun d(message: String) = throwIndexOutOfBoundsException(message)
}
