// Color's companion colours under the field names R8 gave them (as in t_2), for Kotlin callers.
package androidx.compose.ui.graphics

val Color.Companion.f: Color get() = White
val Color.Companion.g: Color get() = Red
