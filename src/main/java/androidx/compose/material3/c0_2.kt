// ButtonDefaults: a = ContentPadding, a(...) = buttonColors (R8 dropped disabledContentColor; mask last), d = defaultTextButtonColors (internal); ButtonColors.a = copy.
package androidx.compose.material3

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color

@Suppress("UNCHECKED_CAST")
object c0_2 {
    /**
     * Read once when c0_2 is initialised, then shared by every reader.
     */
    @JvmField
    val a: PaddingValues = ButtonDefaults.ContentPadding

    /**
     * Bits 1, 2 and 4 of defaults replace containerColor, contentColor and disabledContainerColor
     * with Color.Unspecified. For example, defaults 6 keeps only containerColor from its Long
     * bits.
     */
    @JvmStatic
    fun a(containerColor: Long, contentColor: Long, disabledContainerColor: Long, composer: Composer, defaults: Int): ButtonColors {
        val body: @Composable () -> ButtonColors = {
            ButtonDefaults.buttonColors(
                containerColor = if (defaults and 1 != 0) Color.Unspecified else Color(containerColor.toULong()),
                contentColor = if (defaults and 2 != 0) Color.Unspecified else Color(contentColor.toULong()),
                disabledContainerColor = if (defaults and 4 != 0) Color.Unspecified else Color(disabledContainerColor.toULong()),
            )
        }
        // buttonColors is composable, so the lambda is called directly with the composer and a
        // changed value of 0.
        return fn<(Composer, Int) -> ButtonColors>(body).invoke(composer, 0)
    }

    /**
     * defaultTextButtonColors is a member extension of ButtonDefaults, so it is reachable only
     * inside with(ButtonDefaults).
     */
    @Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
    @JvmStatic
    fun d(colorScheme: ColorScheme): ButtonColors = with(ButtonDefaults) { colorScheme.defaultTextButtonColors }

    /** Unchecked cast to a function type, without Kotlin's arity check (a ComposableLambda is Function2 ... Function21 at once). */
    private fun <T> fn(value: Any?): T = value as T
}

/**
 * Arguments go to copy by position: container, content, disabled container, then disabled content.
 * Each Long is reinterpreted as Color bits, so all four colours are replaced.
 */
fun ButtonColors.a(containerColor: Long, contentColor: Long, disabledContainerColor: Long, disabledContentColor: Long): ButtonColors =
    copy(
        Color(containerColor.toULong()),
        Color(contentColor.toULong()),
        Color(disabledContainerColor.toULong()),
        Color(disabledContentColor.toULong()),
    )
