// VectorKt: a = DefaultFillType.
package androidx.compose.ui.graphics.vector

object j0_2 {
    val a get() = DefaultFillType
}
