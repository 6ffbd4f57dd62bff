/* compose-ui's InlineClassHelper under its obfuscated name: b = throwIllegalStateException. */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package r1

import androidx.compose.ui.internal.throwIllegalStateException

object a_2 {
    @JvmStatic
    fun b(message: String) = throwIllegalStateException(message)
}
