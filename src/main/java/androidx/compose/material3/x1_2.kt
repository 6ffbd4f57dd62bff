// FloatingActionButtonKt: a = FloatingActionButton(onClick, modifier, shape, containerColor, contentColor, elevation, interactionSource, content) with an explicit composer.
package androidx.compose.material3

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape

/**
 * Runs FloatingActionButton from a flat call with packed colours and a defaults mask indexed by
 * the button's own parameter order.
 */
@Suppress("UNCHECKED_CAST")
object x1_2 {
    @JvmStatic
    fun a(
        onClick: Function0<*>, modifier: Modifier?, shape: Shape?, containerColor: Long, contentColor: Long,
        elevation: FloatingActionButtonElevation?, interactionSource: MutableInteractionSource?, content: Function2<*, *, *>,
        composer: Composer, changed: Int, defaults: Int,
    ) {
        // The container colour is fixed first so that bit 16 derives the content colour from it.
        // defaults = 24 gives FloatingActionButtonDefaults.containerColor and contentColorFor of
        // it, while defaults = 16 derives the content colour from the caller's packed container.
        // Without bits 4 and 32, shape and elevation must be non-null; bit 64 passes a null
        // interaction source.
        val body: @Composable () -> Unit = {
            val container = if (defaults and 8 != 0) FloatingActionButtonDefaults.containerColor else Color(containerColor.toULong())
            FloatingActionButton(
                fn<() -> Unit>(onClick),
                if (defaults and 2 != 0) Modifier else modifier ?: Modifier,
                if (defaults and 4 != 0) FloatingActionButtonDefaults.shape else shape!!,
                container,
                if (defaults and 16 != 0) contentColorFor(container) else Color(contentColor.toULong()),
                if (defaults and 32 != 0) FloatingActionButtonDefaults.elevation() else elevation!!,
                if (defaults and 64 != 0) null else interactionSource,
                fn<@Composable () -> Unit>(content),
            )
        }
        // onClick and content carry no bit and are always used; only the lowest bit of changed is
        // forwarded.
        composableLambdaInstance(-1_406_000_406, true, body).invoke(composer, changed and 1)
    }

    /** Unchecked cast to a function type, without Kotlin's arity check (a ComposableLambda is Function2 ... Function21 at once). */
    private fun <T> fn(value: Any?): T = value as T
}
