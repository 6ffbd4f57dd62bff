// TextKt: b = Text(text: String, ...) with an explicit composer; colour as a packed Long, TextUnits as packed Longs, FontStyle/TextAlign boxed, TextOverflow as its Int.
package androidx.compose.material3

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType

/**
 * Runs Text from a flat call. Colour, font size, letter spacing and line height travel as packed
 * Longs, FontStyle and TextAlign as untyped values cast back, and overflow as an integer code.
 * Overloads accept a Color or TextUnit in some positions, pack them and forward to the Long form.
 */
@Suppress("UNCHECKED_CAST")
object t9_2 {
    /**
     * Both overloads below end here: a TextUnit goes through packed and a Color through its value
     * bits. A fontSize or lineHeight that is not a TextUnit must already be a Long, or their cast
     * throws.
     */
    @JvmStatic
    fun b(
        text: String?, modifier: Modifier?, color: Long, fontSize: Long, fontStyle: Any?, fontWeight: FontWeight?,
        fontFamily: FontFamily?, letterSpacing: Long, textDecoration: TextDecoration?, textAlign: Any?, lineHeight: Long,
        overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int, onTextLayout: Function1<*, *>?, style: TextStyle?,
        composer: Composer, changed: Int, changed1: Int, defaults: Int,
    ) {
        // Bit 1 shl i of defaults restores Text's default for its i-th parameter, from 2 for
        // modifier up to 65536 for style. softWrap defaults to true because a set bit 4096 wins
        // the ||; maxLines defaults to Int.MAX_VALUE and minLines to 1. text must be non-null, and
        // so must style unless bit 65536 is set. fontStyle and textAlign must hold a FontStyle or
        // TextAlign, or null, or the cast throws.
        val body: @Composable () -> Unit = {
            Text(
                text!!,
                if (defaults and 2 != 0) Modifier else modifier ?: Modifier,
                if (defaults and 4 != 0) Color.Unspecified else Color(color.toULong()),
                fontSize = if (defaults and 8 != 0) TextUnit.Unspecified else textUnit(fontSize),
                fontStyle = if (defaults and 16 != 0) null else fontStyle as FontStyle?,
                fontWeight = if (defaults and 32 != 0) null else fontWeight,
                fontFamily = if (defaults and 64 != 0) null else fontFamily,
                letterSpacing = if (defaults and 128 != 0) TextUnit.Unspecified else textUnit(letterSpacing),
                textDecoration = if (defaults and 256 != 0) null else textDecoration,
                textAlign = if (defaults and 512 != 0) null else textAlign as TextAlign?,
                lineHeight = if (defaults and 1024 != 0) TextUnit.Unspecified else textUnit(lineHeight),
                overflow = if (defaults and 2048 != 0) TextOverflow.Clip else textOverflow(overflow),
                softWrap = defaults and 4096 != 0 || softWrap,
                maxLines = if (defaults and 8192 != 0) Int.MAX_VALUE else maxLines,
                minLines = if (defaults and 16384 != 0) 1 else minLines,
                onTextLayout = if (defaults and 32768 != 0) null else fn<((TextLayoutResult) -> Unit)?>(onTextLayout),
                style = if (defaults and 65536 != 0) LocalTextStyle.current else style!!,
            )
        }
        composableLambdaInstance(-1_406_000_401, true, body).invoke(composer, changed and 1)
    }

    /** A TextUnit from its packed Long: the unit type in bits 32-39, the value's float bits below. */
    private fun textUnit(packed: Long): TextUnit =
        TextUnit(Float.fromBits(packed.toInt()), TextUnitType(packed and 0xFF00000000L))

    /**
     * Turns the overflow code into a TextOverflow: 2 Ellipsis, 3 Visible, 4 StartEllipsis, 5
     * MiddleEllipsis. 0, 1 and any unknown code give Clip.
     */
    private fun textOverflow(value: Int): TextOverflow = when (value) {
        2 -> TextOverflow.Ellipsis
        3 -> TextOverflow.Visible
        4 -> TextOverflow.StartEllipsis
        5 -> TextOverflow.MiddleEllipsis
        else -> TextOverflow.Clip
    }

    /** b with the font size (and maybe the line height) given as a TextUnit, as Kotlin callers get it from Int.sp. */
    @JvmStatic
    fun b(
        text: String?, modifier: Modifier?, color: Long, fontSize: TextUnit, fontStyle: Any?, fontWeight: FontWeight?,
        fontFamily: FontFamily?, letterSpacing: Long, textDecoration: TextDecoration?, textAlign: Any?, lineHeight: Any,
        overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int, onTextLayout: Function1<*, *>?, style: TextStyle?,
        composer: Composer, changed: Int, changed1: Int, defaults: Int,
    ) = b(
        text, modifier, color, packed(fontSize), fontStyle, fontWeight, fontFamily, letterSpacing, textDecoration, textAlign,
        if (lineHeight is TextUnit) packed(lineHeight) else lineHeight as Long, overflow, softWrap, maxLines, minLines,
        onTextLayout, style, composer, changed, changed1, defaults,
    )

    /** b with the colour as a Color, as Kotlin callers read the theme's colours. */
    @JvmStatic
    fun b(
        text: String?, modifier: Modifier?, color: Color, fontSize: Any, fontStyle: Any?, fontWeight: FontWeight?,
        fontFamily: FontFamily?, letterSpacing: Long, textDecoration: TextDecoration?, textAlign: Any?, lineHeight: Any,
        overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int, onTextLayout: Function1<*, *>?, style: TextStyle?,
        composer: Composer, changed: Int, changed1: Int, defaults: Int,
    ) = b(
        text, modifier, color.value.toLong(), if (fontSize is TextUnit) packed(fontSize) else fontSize as Long, fontStyle, fontWeight,
        fontFamily, letterSpacing, textDecoration, textAlign, if (lineHeight is TextUnit) packed(lineHeight) else lineHeight as Long,
        overflow, softWrap, maxLines, minLines, onTextLayout, style, composer, changed, changed1, defaults,
    )

    /**
     * Inverse of textUnit. sp sets 1 shl 32, em sets 2 shl 32, and any other unit leaves the type
     * bits at 0. The low 32 bits keep the value's raw float bits, masked so a sign bit does not
     * spread upward. For 16.sp the float bits are 0x41800000, so the result is 0x141800000, which
     * textUnit splits back into 16f and the sp type.
     */
    private fun packed(unit: TextUnit): Long =
        (if (unit.isSp) 0x1_0000_0000L else if (unit.isEm) 0x2_0000_0000L else 0L) or (unit.value.toRawBits().toLong() and 0xFFFFFFFFL)

    /** Unchecked cast to a function type, without Kotlin's arity check (a ComposableLambda is Function2 ... Function21 at once). */
    private fun <T> fn(value: Any?): T = value as T
}
