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

    /** Adds the text's hash to the running data-class hash, then multiplies for the next field. */
    @JvmStatic
    fun hashString(acc: Int, multiplier: Int, text: String): Int = (acc + text.hashCode()) * multiplier

    /** Adds the number's hash to the running data-class hash, then multiplies for the next field. */
    @JvmStatic
    fun hashLong(acc: Int, value: Long, multiplier: Int): Int = (acc + value.hashCode()) * multiplier

    /** Adds the number's hash to the running data-class hash (value first here), then multiplies. */
    @JvmStatic
    fun hashInt(value: Int, acc: Int, multiplier: Int): Int = (acc + value.hashCode()) * multiplier

    /** The compiled Layout's composite-key-hash step (a0.n_2.u), as the component rows call it. */
    @JvmStatic
    fun u(hash: Int, composer: androidx.compose.runtime.Composer, value: Int, setter: Function2<*, *, *>) = a0.n_2.u(hash, composer, value, setter)

    /** The same step under the name InputLayoutContent calls it by. */
    @JvmStatic
    fun updateKeyHash(hash: Int, composer: androidx.compose.runtime.Composer, value: Int, setter: Function2<*, *, *>) = a0.n_2.u(hash, composer, value, setter)
}
