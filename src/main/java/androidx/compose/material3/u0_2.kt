// ColorSchemeKt: a = LocalColorScheme (internal; read with composer.consume for MaterialTheme.colorScheme), b = contentColorFor(backgroundColor).
package androidx.compose.material3

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.ui.graphics.Color

@Suppress("UNCHECKED_CAST")
object u0_2 {
    @Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
    @JvmField
    val a: ProvidableCompositionLocal<ColorScheme> = LocalColorScheme

    @JvmStatic
    fun b(backgroundColor: Long, composer: Composer): Long {
        val body: @Composable () -> Long = { contentColorFor(Color(backgroundColor.toULong())).value.toLong() }
        return fn<(Composer, Int) -> Long>(body).invoke(composer, 0)
    }

    /** Unchecked cast to a function type, without Kotlin's arity check (a ComposableLambda is Function2 ... Function21 at once). */
    private fun <T> fn(value: Any?): T = value as T
}
