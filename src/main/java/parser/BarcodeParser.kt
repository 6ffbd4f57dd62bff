package parser

/**
 * Machine codes as printed on a device and in its QR code: four groups of six letters or digits
 * joined by dashes, or the same 24 characters without dashes.
 */
object BarcodeParser {
    val dashedPattern = Regex("[A-Za-z0-9]{6}(?:-[A-Za-z0-9]{6}){3}")
    val undashedPattern = Regex("[A-Za-z0-9]{24}")

    fun isDashedCode(code: String): Boolean = dashedPattern.matches(code)

    fun insertDashes(code: String): String = code.trim().chunked(6).joinToString("-")

    /** The code in its dashed form; text that is no machine code comes back trimmed. */
    fun parse(text: String): String {
        val code = text.trim()
        return if (undashedPattern.matches(code)) insertDashes(code) else code
    }

    fun isValid(code: String): Boolean = isDashedCode(code)
}
