/* compose-ui-graphics' FastFloatParser tables: a = PowersOfTen, b = Mantissa64. */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package androidx.compose.ui.graphics.vector

@OptIn(ExperimentalUnsignedTypes::class)
object b_2 {
    val a: FloatArray get() = PowersOfTen
    val b: LongArray get() = Mantissa64.asLongArray()
}
