// ModalBottomSheetKt: f = rememberModalBottomSheetState(skipPartiallyExpanded = true, confirmValueChange) (R8 dropped the constant), a = ModalBottomSheet(...) with an explicit composer.
@file:OptIn(ExperimentalMaterial3Api::class)

package androidx.compose.material3

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

/**
 * Bridges flat, mask-driven calls onto the modal bottom sheet API. f builds a SheetState, and a
 * draws the sheet and can take that state as its sheetState argument.
 */
@Suppress("UNCHECKED_CAST")
object i5_2 {
    @JvmStatic
    fun f(confirmValueChange: Function1<*, *>?, composer: Composer, changed: Int, defaults: Int): SheetState {
        // Both branches pass skipPartiallyExpanded = true, so bit 2 only decides whether the
        // caller's confirmValueChange or the library default is used.
        val body: @Composable () -> SheetState = {
            if (defaults and 2 != 0) {
                rememberModalBottomSheetState(skipPartiallyExpanded = true)
            } else {
                rememberModalBottomSheetState(true, fn<(SheetValue) -> Boolean>(confirmValueChange))
            }
        }
        // The composable lambda is called directly as a function of composer and changed, with
        // changed fixed at 0, and its result is returned as is.
        return fn<(Composer, Int) -> SheetState>(body).invoke(composer, 0)
    }

    @JvmStatic
    fun a(
        onDismissRequest: Function0<*>, modifier: Modifier?, sheetState: SheetState?, sheetMaxWidth: Float, shape: Shape?,
        containerColor: Long, contentColor: Long, tonalElevation: Float, scrimColor: Long, dragHandle: Function2<*, *, *>?,
        contentWindowInsets: Function2<*, *, *>?, properties: ModalBottomSheetProperties?, content: Function3<*, *, *, *>,
        composer: Composer, changed: Int, changed1: Int, defaults: Int,
    ) {
        // The container colour is chosen before the call so that bit 64 can derive the content
        // colour from it. defaults = 96 gives BottomSheetDefaults.ContainerColor and
        // contentColorFor of that colour, while defaults = 32 pairs the default container with the
        // caller's packed content colour. Bit 4 builds a fresh state with
        // rememberModalBottomSheetState(), which, unlike f, leaves skipPartiallyExpanded at the
        // library default.
        val body: @Composable () -> Unit = {
            val container = if (defaults and 32 != 0) BottomSheetDefaults.ContainerColor else Color(containerColor.toULong())
            ModalBottomSheet(
                onDismissRequest = fn<() -> Unit>(onDismissRequest),
                modifier = if (defaults and 2 != 0) Modifier else modifier ?: Modifier,
                sheetState = if (defaults and 4 != 0) rememberModalBottomSheetState() else sheetState!!,
                sheetMaxWidth = if (defaults and 8 != 0) BottomSheetDefaults.SheetMaxWidth else sheetMaxWidth.dp,
                shape = if (defaults and 16 != 0) BottomSheetDefaults.ExpandedShape else shape!!,
                containerColor = container,
                contentColor = if (defaults and 64 != 0) contentColorFor(container) else Color(contentColor.toULong()),
                tonalElevation = if (defaults and 128 != 0) 0.dp else tonalElevation.dp,
                scrimColor = if (defaults and 256 != 0) BottomSheetDefaults.ScrimColor else Color(scrimColor.toULong()),
                dragHandle = if (defaults and 512 != 0) {
                    { BottomSheetDefaults.DragHandle() }
                } else {
                    // With bit 512 clear, the caller's handle is passed on as given, including
                    // null.
                    fn<(@Composable () -> Unit)?>(dragHandle)
                },
                contentWindowInsets = if (defaults and 1024 != 0) {
                    { BottomSheetDefaults.windowInsets }
                } else {
                    // With bit 1024 clear, the caller's function must supply the insets; with it
                    // set, the sheet uses BottomSheetDefaults.windowInsets.
                    fn<@Composable () -> WindowInsets>(contentWindowInsets)
                },
                properties = if (defaults and 2048 != 0) ModalBottomSheetProperties() else properties!!,
                content = fn<@Composable ColumnScope.() -> Unit>(content),
            )
        }
        // Bits 2 through 2048 cover modifier through properties, one per parameter in order.
        // onDismissRequest and content have no bit. Only the lowest bit of changed is forwarded.
        composableLambdaInstance(-1_406_000_407, true, body).invoke(composer, changed and 1)
    }

    /** Unchecked cast to a function type, without Kotlin's arity check (a ComposableLambda is Function2 ... Function21 at once). */
    private fun <T> fn(value: Any?): T = value as T
}
