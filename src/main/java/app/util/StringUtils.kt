/*
 * String checks under the name the decompiled code uses. Only isValid is here; RoomQueryFunction's
 * fallback branch calls it.
 */
package app.util

object StringUtils {
    /**
     * True when the text holds at least one non-whitespace character.
     */
    @JvmStatic
    fun isValid(text: String?): Boolean = !text.isNullOrBlank()

    @JvmStatic
    fun contains(text: String, other: String, ignoreCase: Boolean): Boolean = text.contains(other, ignoreCase)
}
