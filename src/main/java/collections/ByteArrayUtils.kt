/*
 * The stdlib's joinToString for byte arrays under the name the decompiled code uses (f1_2's receive log).
 */
package collections

object ByteArrayUtils {
    /** The bytes, each turned into text by transform, with separator between them. */
    @JvmStatic
    fun joinToString(bytes: ByteArray, separator: String, transform: (Any?) -> Any?): String =
        bytes.joinToString(separator) { transform(it) as CharSequence }
}
