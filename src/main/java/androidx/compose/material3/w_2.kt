// AndroidMenu_androidKt: a = DropdownMenu(expanded, onDismissRequest, modifier, offset, scrollState, properties, shape, containerColor, tonalElevation, shadowElevation, border, content), b = DropdownMenuItem(...), both with an explicit composer; offset as a packed DpOffset Long.
package androidx.compose.material3

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.PopupProperties

/**
 * Runs DropdownMenu (a) and DropdownMenuItem (b) from flat calls with an explicit Composer. Each
 * takes a defaults mask whose bit 1 shl i stands for the i-th parameter of the wrapped composable.
 */
@Suppress("UNCHECKED_CAST")
object w_2 {
    @JvmStatic
    fun a(
        expanded: Boolean, onDismissRequest: Function0<*>, modifier: Modifier?, offset: Long, scrollState: ScrollState?,
        properties: PopupProperties?, shape: Shape?, containerColor: Long, tonalElevation: Float, shadowElevation: Float,
        border: BorderStroke?, content: Function3<*, *, *, *>, composer: Composer, changed: Int, changed1: Int, defaults: Int,
    ) {
        // expanded and onDismissRequest have no bit and are always passed. Bit 8 uses a zero
        // DpOffset; with it clear, offset is decoded by dpOffset, so x = 8.dp and y = 0.dp arrive
        // as 0x4100000000000000 and decode to DpOffset(8.dp, 0.dp). Bit 16 remembers a new
        // ScrollState inside this body; otherwise scrollState, properties and shape must be
        // non-null unless bits 16, 32 and 64 are set. defaults = 2040 keeps only expanded,
        // onDismissRequest, modifier and content from the caller.
        val body: @Composable () -> Unit = {
            DropdownMenu(
                expanded,
                fn<() -> Unit>(onDismissRequest),
                if (defaults and 4 != 0) Modifier else modifier ?: Modifier,
                if (defaults and 8 != 0) DpOffset(0.dp, 0.dp) else dpOffset(offset),
                if (defaults and 16 != 0) rememberScrollState() else scrollState!!,
                if (defaults and 32 != 0) defaultMenuProperties() else properties!!,
                if (defaults and 64 != 0) MenuDefaults.shape else shape!!,
                if (defaults and 128 != 0) MenuDefaults.containerColor else Color(containerColor.toULong()),
                if (defaults and 256 != 0) MenuDefaults.TonalElevation else tonalElevation.dp,
                if (defaults and 512 != 0) MenuDefaults.ShadowElevation else shadowElevation.dp,
                if (defaults and 1024 != 0) null else border,
                fn<@Composable ColumnScope.() -> Unit>(content),
            )
        }
        // Each wrapper passes its own key to composableLambdaInstance, and only the lowest bit of
        // changed is passed on.
        composableLambdaInstance(-1_406_000_408, true, body).invoke(composer, changed and 1)
    }

    @JvmStatic
    fun b(
        text: Function2<*, *, *>, onClick: Function0<*>, modifier: Modifier?, leadingIcon: Function2<*, *, *>?,
        trailingIcon: Function2<*, *, *>?, enabled: Boolean, colors: MenuItemColors?, contentPadding: PaddingValues?,
        interactionSource: MutableInteractionSource?, composer: Composer, changed: Int, defaults: Int,
    ) {
        // Bit 32 makes enabled true regardless of the argument, and bits 8 and 16 drop the icons.
        // Bits 64 and 128 take MenuDefaults.itemColors() and DropdownMenuItemContentPadding, and
        // bit 256 passes a null interaction source. With 64 or 128 clear, colors or contentPadding
        // must be non-null.
        val body: @Composable () -> Unit = {
            DropdownMenuItem(
                fn<@Composable () -> Unit>(text),
                fn<() -> Unit>(onClick),
                if (defaults and 4 != 0) Modifier else modifier ?: Modifier,
                if (defaults and 8 != 0) null else fn<(@Composable () -> Unit)?>(leadingIcon),
                if (defaults and 16 != 0) null else fn<(@Composable () -> Unit)?>(trailingIcon),
                defaults and 32 != 0 || enabled,
                if (defaults and 64 != 0) MenuDefaults.itemColors() else colors!!,
                if (defaults and 128 != 0) MenuDefaults.DropdownMenuItemContentPadding else contentPadding!!,
                if (defaults and 256 != 0) null else interactionSource,
            )
        }
        // text and onClick have no bit and are always cast and passed; only the lowest bit of
        // changed is forwarded.
        composableLambdaInstance(-1_406_000_409, true, body).invoke(composer, changed and 1)
    }

    /** DpOffset from its packed Long: x in the high 32 bits, y in the low 32 bits. */
    private fun dpOffset(packed: Long): DpOffset =
        DpOffset(Float.fromBits((packed ushr 32).toInt()).dp, Float.fromBits(packed.toInt()).dp)

    /**
     * Supplies the library's default popup properties for bit 32 of a; the suppression lets this
     * reach DefaultMenuProperties, which is not visible from here otherwise.
     */
    @Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
    private fun defaultMenuProperties(): PopupProperties = DefaultMenuProperties

    /** Unchecked cast to a function type, without Kotlin's arity check (a ComposableLambda is Function2 ... Function21 at once). */
    private fun <T> fn(value: Any?): T = value as T
}
