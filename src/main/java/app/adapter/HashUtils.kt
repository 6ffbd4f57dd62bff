/*
 * String helpers under the name the decompiled code uses. Only merge is here; RoomQueryFunction's
 * fallback branch calls it when the content it was given is not valid text.
 */
package app.adapter

object HashUtils {
    /**
     * Joins the two texts in the order given, first then second.
     */
    @JvmStatic
    fun merge(first: String, second: String): String = first + second
}
