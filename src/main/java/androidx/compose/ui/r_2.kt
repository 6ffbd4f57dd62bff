/* Modifier.Companion: a is the empty Modifier every chain starts from. */
package androidx.compose.ui

object r_2 {
    @JvmField
    val a: Modifier = Modifier
}
