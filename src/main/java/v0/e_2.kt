// androidx.compose.foundation.shape.RoundedCornerShapeKt under its obfuscated name: a = CircleShape, a(dp) = RoundedCornerShape(dp), b = RoundedCornerShape(topStart, topEnd, bottomEnd, bottomStart) with its default mask.
package v0

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

object e_2 {
    @JvmField
    val a: RoundedCornerShape = CircleShape

    @JvmStatic
    fun a(size: Float): RoundedCornerShape = RoundedCornerShape(size.dp)

    /** Two first-commit Kotlin lines pass the dp size as an Int literal (a(4), a(12)). */
    @JvmStatic
    fun a(size: Int): RoundedCornerShape = RoundedCornerShape(size.dp)

    /** RoundedCornerShape$default: mask bits 1, 2, 4 and 8 leave topStart, topEnd, bottomEnd and bottomStart at 0.dp. */
    @JvmStatic
    fun b(topStart: Float, topEnd: Float, bottomEnd: Float, mask: Int): RoundedCornerShape = RoundedCornerShape(
        topStart = if (mask and 1 != 0) 0.dp else topStart.dp,
        topEnd = if (mask and 2 != 0) 0.dp else topEnd.dp,
        bottomEnd = if (mask and 4 != 0) 0.dp else bottomEnd.dp,
        bottomStart = 0.dp
    )
}
