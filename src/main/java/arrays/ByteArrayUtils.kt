/*
 * Byte-array helpers under the name the decompiled code uses.
 */
package arrays

object ByteArrayUtils {
    /** a followed by b, in a new array. */
    @JvmStatic
    fun concat(a: ByteArray, b: ByteArray): ByteArray = a + b
}
