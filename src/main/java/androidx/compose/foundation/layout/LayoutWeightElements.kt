/* LayoutWeightElement(weight, fill) as the inlined Row code calls it from Kotlin, where the class itself is internal. */
package androidx.compose.foundation.layout

import androidx.compose.ui.Modifier

fun LayoutWeightElement(weight: Float, fill: Boolean): Modifier = LayoutWeight.element(weight, fill)
