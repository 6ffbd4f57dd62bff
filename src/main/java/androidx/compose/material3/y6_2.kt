// Merged DividerKt/ButtonKt/CardKt/IconButtonKt/CardDefaults: HorizontalDivider (e), Button (b), TextButton (i), Card (c), ElevatedCard (d), IconButton (f), cardColors(containerColor) (m), defaultElevatedCardColors (q, internal); CardColors.a = copy.
package androidx.compose.material3

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

@Suppress("UNCHECKED_CAST")
object y6_2 {
    @JvmStatic
    fun e(modifier: Modifier?, thickness: Float, color: Long, composer: Composer, changed: Int, defaults: Int) {
        val body: @Composable () -> Unit = {
            HorizontalDivider(
                if (defaults and 1 != 0) Modifier else modifier ?: Modifier,
                if (defaults and 2 != 0) DividerDefaults.Thickness else thickness.dp,
                if (defaults and 4 != 0) DividerDefaults.color else Color(color.toULong()),
            )
        }
        composableLambdaInstance(-1_406_000_301, true, body).invoke(composer, changed and 1)
    }

    @JvmStatic
    fun b(
        onClick: Function0<*>, modifier: Modifier?, enabled: Boolean, shape: Shape?, colors: ButtonColors?,
        elevation: ButtonElevation?, border: BorderStroke?, contentPadding: PaddingValues?,
        interactionSource: MutableInteractionSource?, content: Function3<*, *, *, *>, composer: Composer, changed: Int, defaults: Int,
    ) {
        val body: @Composable () -> Unit = {
            Button(
                fn<() -> Unit>(onClick),
                if (defaults and 2 != 0) Modifier else modifier ?: Modifier,
                defaults and 4 != 0 || enabled,
                if (defaults and 8 != 0) ButtonDefaults.shape else shape!!,
                if (defaults and 16 != 0) ButtonDefaults.buttonColors() else colors!!,
                if (defaults and 32 != 0) ButtonDefaults.buttonElevation() else elevation,
                if (defaults and 64 != 0) null else border,
                if (defaults and 128 != 0) ButtonDefaults.ContentPadding else contentPadding!!,
                if (defaults and 256 != 0) null else interactionSource,
                fn<@Composable RowScope.() -> Unit>(content),
            )
        }
        composableLambdaInstance(-1_406_000_302, true, body).invoke(composer, changed and 1)
    }

    @JvmStatic
    fun i(
        onClick: Function0<*>, modifier: Modifier?, enabled: Boolean, shape: Shape?, colors: ButtonColors?,
        elevation: ButtonElevation?, border: BorderStroke?, contentPadding: PaddingValues?,
        interactionSource: MutableInteractionSource?, content: Function3<*, *, *, *>, composer: Composer, changed: Int, defaults: Int,
    ) {
        val body: @Composable () -> Unit = {
            TextButton(
                fn<() -> Unit>(onClick),
                if (defaults and 2 != 0) Modifier else modifier ?: Modifier,
                defaults and 4 != 0 || enabled,
                if (defaults and 8 != 0) ButtonDefaults.textShape else shape!!,
                if (defaults and 16 != 0) ButtonDefaults.textButtonColors() else colors!!,
                if (defaults and 32 != 0) null else elevation,
                if (defaults and 64 != 0) null else border,
                if (defaults and 128 != 0) ButtonDefaults.TextButtonContentPadding else contentPadding!!,
                if (defaults and 256 != 0) null else interactionSource,
                fn<@Composable RowScope.() -> Unit>(content),
            )
        }
        composableLambdaInstance(-1_406_000_303, true, body).invoke(composer, changed and 1)
    }

    @JvmStatic
    fun c(
        modifier: Modifier?, shape: Shape?, colors: CardColors?, elevation: CardElevation?, border: BorderStroke?,
        content: Function3<*, *, *, *>, composer: Composer, changed: Int, defaults: Int,
    ) {
        val body: @Composable () -> Unit = {
            Card(
                if (defaults and 1 != 0) Modifier else modifier ?: Modifier,
                if (defaults and 2 != 0) CardDefaults.shape else shape!!,
                if (defaults and 4 != 0) CardDefaults.cardColors() else colors!!,
                if (defaults and 8 != 0) CardDefaults.cardElevation() else elevation!!,
                if (defaults and 16 != 0) null else border,
                fn<@Composable ColumnScope.() -> Unit>(content),
            )
        }
        composableLambdaInstance(-1_406_000_304, true, body).invoke(composer, changed and 1)
    }

    @JvmStatic
    fun d(
        modifier: Modifier?, shape: Shape?, colors: CardColors?, elevation: CardElevation?,
        content: Function3<*, *, *, *>, composer: Composer, changed: Int, defaults: Int,
    ) {
        val body: @Composable () -> Unit = {
            ElevatedCard(
                if (defaults and 1 != 0) Modifier else modifier ?: Modifier,
                if (defaults and 2 != 0) CardDefaults.elevatedShape else shape!!,
                if (defaults and 4 != 0) CardDefaults.elevatedCardColors() else colors!!,
                if (defaults and 8 != 0) CardDefaults.elevatedCardElevation() else elevation!!,
                fn<@Composable ColumnScope.() -> Unit>(content),
            )
        }
        composableLambdaInstance(-1_406_000_305, true, body).invoke(composer, changed and 1)
    }

    @JvmStatic
    fun f(
        onClick: Function0<*>, modifier: Modifier?, enabled: Boolean, colors: IconButtonColors?,
        interactionSource: MutableInteractionSource?, content: Function2<*, *, *>, composer: Composer, changed: Int, defaults: Int,
    ) {
        val body: @Composable () -> Unit = {
            IconButton(
                fn<() -> Unit>(onClick),
                if (defaults and 2 != 0) Modifier else modifier ?: Modifier,
                defaults and 4 != 0 || enabled,
                if (defaults and 8 != 0) IconButtonDefaults.iconButtonColors() else colors!!,
                if (defaults and 16 != 0) null else interactionSource,
                content = fn<@Composable () -> Unit>(content),
            )
        }
        composableLambdaInstance(-1_406_000_306, true, body).invoke(composer, changed and 1)
    }

    /** CardDefaults.cardColors(containerColor); R8 dropped the defaulted colours and the mask. */
    @JvmStatic
    fun m(containerColor: Long, composer: Composer, changed: Int): CardColors {
        val body: @Composable () -> CardColors = { CardDefaults.cardColors(containerColor = Color(containerColor.toULong())) }
        return fn<(Composer, Int) -> CardColors>(body).invoke(composer, 0)
    }

    @Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
    @JvmStatic
    fun q(colorScheme: ColorScheme): CardColors = with(CardDefaults) { colorScheme.defaultElevatedCardColors }

    /** CardDefaults.elevatedCardElevation(defaultElevation) with the other elevations at their defaults (mask 62); R8 inlined it, so no composer. */
    @Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
    @JvmStatic
    fun o(defaultElevation: Float, defaults: Int): CardElevation = with(androidx.compose.material3.tokens.ElevatedCardTokens) {
        CardElevation(
            defaultElevation.dp, PressedContainerElevation, FocusContainerElevation, HoverContainerElevation,
            DraggedContainerElevation, DisabledContainerElevation,
        )
    }

    /** Unchecked cast to a function type, without Kotlin's arity check (a ComposableLambda is Function2 ... Function21 at once). */
    private fun <T> fn(value: Any?): T = value as T
}

fun CardColors.a(containerColor: Long, contentColor: Long, disabledContainerColor: Long, disabledContentColor: Long): CardColors =
    copy(
        Color(containerColor.toULong()),
        Color(contentColor.toULong()),
        Color(disabledContainerColor.toULong()),
        Color(disabledContentColor.toULong()),
    )
