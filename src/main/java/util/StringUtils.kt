// The text helpers the dialog lambdas call: formatSuffix(n, text) is the last n characters (a machine
// code's tail shown as the device's suffix).
package util

object StringUtils {
    @JvmStatic
    fun formatSuffix(count: Int, text: String): String = text.takeLast(count)
}
