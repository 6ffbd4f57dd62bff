// Merged BackgroundKt/ClickableKt/ScrollKt/CanvasKt/ImageKt: background(color, shape), clickable ($default forms, mask in R8's place), verticalScroll, rememberScrollState, Canvas, Image.
package androidx.compose.foundation

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.DefaultAlpha
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale

/**
 * UNCHECKED_CAST covers the fn casts, which turn untyped function objects into the typed lambdas
 * that the foundation calls expect.
 */
@Suppress("UNCHECKED_CAST")
object q_2 {
    /**
     * color holds a Color's packed bits as a Long. toULong reinterprets those bits unchanged, so a
     * negative Long keeps its high bits.
     */
    @JvmStatic
    fun e(modifier: Modifier, color: Long, shape: Shape): Modifier = modifier.background(Color(color.toULong()), shape)

    /** e with the colour as a Color, as Kotlin callers read the theme's colours. */
    @JvmStatic
    fun e(modifier: Modifier, color: Color, shape: Shape): Modifier = modifier.background(color, shape)

    /** clickable(enabled, onClickLabel, role, onClick)$default; R8 dropped the always-null role. */
    @JvmStatic
    fun j(mask: Int, modifier: Modifier, onClickLabel: String?, onClick: Function0<*>, enabled: Boolean): Modifier =
        modifier.clickable(
            enabled = mask and 1 != 0 || enabled,
            onClickLabel = if (mask and 2 != 0) null else onClickLabel,
            onClick = fn<() -> Unit>(onClick),
        )

    /** clickable(interactionSource, indication, enabled, onClickLabel, role, onClick)$default; R8 dropped the always-null role. */
    @JvmStatic
    fun i(
        modifier: Modifier, interactionSource: MutableInteractionSource?, indication: Indication?, enabled: Boolean,
        onClickLabel: String?, onClick: Function0<*>, mask: Int,
    ): Modifier = modifier.clickable(
        interactionSource = interactionSource,
        indication = indication,
        enabled = mask and 4 != 0 || enabled,
        onClickLabel = if (mask and 8 != 0) null else onClickLabel,
        onClick = fn<() -> Unit>(onClick),
    )

    /**
     * Scrolling reads and updates the offset held in the given state. n builds a state that is
     * remembered across compositions.
     */
    @JvmStatic
    fun q(modifier: Modifier, state: ScrollState): Modifier = modifier.verticalScroll(state)

    @JvmStatic
    fun n(composer: Composer): ScrollState {
        // rememberScrollState has to run inside composition, so it is wrapped in a composable
        // lambda.
        val body: @Composable () -> ScrollState = { rememberScrollState() }
        // The cast lets the composable lambda be called directly with the composer and a changed
        // value of 0.
        return fn<(Composer, Int) -> ScrollState>(body).invoke(composer, 0)
    }

    @JvmStatic
    fun b(modifier: Modifier, onDraw: Function1<*, *>, composer: Composer, changed: Int) {
        // fn casts the untyped onDraw to a lambda with a DrawScope receiver.
        val body: @Composable () -> Unit = { Canvas(modifier, fn<DrawScope.() -> Unit>(onDraw)) }
        // changed and 1 keeps only the lowest bit of the caller's flags. The key differs from c's,
        // so the two groups stay apart.
        composableLambdaInstance(-1_406_000_201, true, body).invoke(composer, changed and 1)
    }

    /**
     * Bits 4, 8, 16, 32 and 64 of defaults select the defaults for modifier, alignment,
     * contentScale, alpha and colorFilter. painter and contentDescription have no bit.
     */
    @JvmStatic
    fun c(
        painter: Painter, contentDescription: String?, modifier: Modifier?, alignment: Alignment?, contentScale: ContentScale?,
        alpha: Float, colorFilter: ColorFilter?, composer: Composer, changed: Int, defaults: Int,
    ) {
        // With bit 8 or 16 clear, a null alignment or contentScale throws at the !!, while a null
        // modifier falls back to Modifier. defaults 124 sets all five bits.
        val body: @Composable () -> Unit = {
            Image(
                painter,
                contentDescription,
                if (defaults and 4 != 0) Modifier else modifier ?: Modifier,
                if (defaults and 8 != 0) Alignment.Center else alignment!!,
                if (defaults and 16 != 0) ContentScale.Fit else contentScale!!,
                if (defaults and 32 != 0) DefaultAlpha else alpha,
                if (defaults and 64 != 0) null else colorFilter,
            )
        }
        // Applies the same lowest-bit masking of changed as b, under its own key.
        composableLambdaInstance(-1_406_000_202, true, body).invoke(composer, changed and 1)
    }

    /** Unchecked cast to a function type, without Kotlin's arity check (a ComposableLambda is Function2 ... Function21 at once). */
    private fun <T> fn(value: Any?): T = value as T
}
