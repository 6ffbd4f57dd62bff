/* Vertical gaps of the sign-in forms: between fields, and around the agreement row and buttons. */
package dimens

import androidx.compose.ui.unit.dp

object Spacing {
    val fieldSpacing = 16.dp
    val sectionSpacing = 32.dp
}
