// ListItemDefaults: a = Elevation (dp as a Float), a(containerColor) = colors(containerColor) (the other colours defaulted, R8 kept the mask).
package androidx.compose.material3

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color

@Suppress("UNCHECKED_CAST")
object g2_2 {
    @JvmField
    val a: Float = ListItemDefaults.Elevation.value

    @JvmStatic
    fun a(containerColor: Long, composer: Composer, defaults: Int): ListItemColors {
        val body: @Composable () -> ListItemColors = {
            ListItemDefaults.colors(
                containerColor = if (defaults and 1 != 0) Color.Unspecified else Color(containerColor.toULong()),
            )
        }
        return fn<(Composer, Int) -> ListItemColors>(body).invoke(composer, 0)
    }

    /** Unchecked cast to a function type, without Kotlin's arity check (a ComposableLambda is Function2 ... Function21 at once). */
    private fun <T> fn(value: Any?): T = value as T
}
