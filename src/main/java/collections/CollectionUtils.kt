/*
 * A collection helper under the name the decompiled Java uses.
 */
package collections

object CollectionUtils {
    /** The list without its last element. */
    @JvmStatic
    fun <T> dropLast(list: List<T>): List<T> = list.dropLast(1)
}
