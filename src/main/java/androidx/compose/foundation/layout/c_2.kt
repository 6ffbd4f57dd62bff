// Merged PaddingKt + SpacerKt: Modifier.padding forms (R8 order, $default masks last), PaddingValues $default (mask first), e = Spacer(modifier).
package androidx.compose.foundation.layout

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object c_2 {
    @JvmStatic
    fun e(composer: Composer, modifier: Modifier) {
        // Spacer is wrapped in a composable lambda so that it can run on the composer the caller
        // passes in.
        val body: @Composable () -> Unit = { Spacer(modifier) }
        // The fixed key -1_406_000_101 names this group, and changed is 0, so nothing is claimed
        // about whether modifier changed since the last composition.
        composableLambdaInstance(-1_406_000_101, true, body).invoke(composer, 0)
    }

    @JvmStatic
    fun o(modifier: Modifier, all: Float): Modifier = modifier.padding(all.dp)

    @JvmStatic
    fun p(modifier: Modifier, horizontal: Float, vertical: Float): Modifier = modifier.padding(horizontal.dp, vertical.dp)

    /**
     * Mask bit 1 zeroes horizontal and bit 2 zeroes vertical. For example, q(m, 0f, 3, 1) gives
     * horizontal 0.dp and vertical 3.dp.
     */
    @JvmStatic
    fun q(modifier: Modifier, horizontal: Float, vertical: Float, mask: Int): Modifier = modifier.padding(
        horizontal = if (mask and 1 != 0) 0.dp else horizontal.dp,
        vertical = if (mask and 2 != 0) 0.dp else vertical.dp,
    )

    /** Some first-commit Kotlin lines pass a dp size as an Int literal (o(m, 24), p(m, x, 2), q(m, 0f, 3, 1)). */
    @JvmStatic
    fun o(modifier: Modifier, all: Int): Modifier = o(modifier, all.toFloat())

    /**
     * Widens the Int vertical to Float and delegates to the Float overload, which turns the value
     * into dp.
     */
    @JvmStatic
    fun p(modifier: Modifier, horizontal: Float, vertical: Int): Modifier = p(modifier, horizontal, vertical.toFloat())

    /**
     * This is the same widening for q. The mask passes through unchanged, so its bits still zero
     * the matching sides.
     */
    @JvmStatic
    fun q(modifier: Modifier, horizontal: Float, vertical: Int, mask: Int): Modifier = q(modifier, horizontal, vertical.toFloat(), mask)

    @JvmStatic
    fun r(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float): Modifier =
        modifier.padding(start.dp, top.dp, end.dp, bottom.dp)

    /**
     * Bits 1, 2, 4 and 8 zero start, top, end and bottom. For example, mask 10 sets top and bottom
     * to 0.dp and keeps start and end as given.
     */
    @JvmStatic
    fun s(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float, mask: Int): Modifier = modifier.padding(
        start = if (mask and 1 != 0) 0.dp else start.dp,
        top = if (mask and 2 != 0) 0.dp else top.dp,
        end = if (mask and 4 != 0) 0.dp else end.dp,
        bottom = if (mask and 8 != 0) 0.dp else bottom.dp,
    )

    /**
     * PaddingValues already carry Dp, so no dp conversion happens here.
     */
    @JvmStatic
    fun n(modifier: Modifier, paddingValues: PaddingValues): Modifier = modifier.padding(paddingValues)

    /** PaddingValues(start, top, end, bottom)$default; R8 dropped the start and end arguments (always defaulted). */
    @JvmStatic
    fun d(mask: Int, top: Float, bottom: Float): PaddingValues = PaddingValues(
        top = if (mask and 2 != 0) 0.dp else top.dp,
        bottom = if (mask and 8 != 0) 0.dp else bottom.dp,
    )
}
