/*
 * The theme colours merged under this name, as the packed values the compiled-form callers pass
 * (a: primary, d: primary text, e: secondary text).
 */
package b8

import theme.PrimaryColor
import theme.TextPrimaryColor
import theme.TextSecondaryColor

object a_2 {
    @JvmField val a: Long = PrimaryColor.value.toLong()
    @JvmField val d: Long = TextPrimaryColor.value.toLong()
    @JvmField val e: Long = TextSecondaryColor.value.toLong()
}
