// EnterExitTransitionKt: fadeIn/fadeOut/scaleIn/scaleOut ($default forms, mask last) and slideIn/OutVertically.
package androidx.compose.animation

import androidx.compose.animation.core.FiniteAnimationSpec

object n1_2 {
    /**
     * Mask bit 1 marks animationSpec as defaulted. With that bit clear, a null spec throws at the
     * !!.
     */
    @JvmStatic
    fun b(animationSpec: FiniteAnimationSpec<Float>?, mask: Int): EnterTransition =
        if (mask and 1 != 0) fadeIn() else fadeIn(animationSpec!!)

    @JvmStatic
    fun c(animationSpec: FiniteAnimationSpec<Float>?, mask: Int): ExitTransition =
        if (mask and 1 != 0) fadeOut() else fadeOut(animationSpec!!)

    @JvmStatic
    fun d(animationSpec: FiniteAnimationSpec<Float>?, initialScale: Float, mask: Int): EnterTransition = when {
        // Bit 1 defaults animationSpec and bit 2 defaults initialScale. Mask 3 defaults both, mask
        // 1 keeps only initialScale, and mask 2 keeps only the spec.
        mask and 3 == 3 -> scaleIn()
        mask and 1 != 0 -> scaleIn(initialScale = initialScale)
        mask and 2 != 0 -> scaleIn(animationSpec!!)
        else -> scaleIn(animationSpec!!, initialScale)
    }

    /**
     * As in c, bit 1 alone decides between the default spec and the given one.
     */
    @JvmStatic
    fun e(animationSpec: FiniteAnimationSpec<Float>?, mask: Int): ExitTransition =
        if (mask and 1 != 0) scaleOut() else scaleOut(animationSpec!!)

    /**
     * Only the offset lambda is passed, so slideInVertically keeps its default animation spec.
     */
    @JvmStatic
    fun g(initialOffsetY: (Int) -> Int): EnterTransition = slideInVertically(initialOffsetY = initialOffsetY)

    @JvmStatic
    fun h(targetOffsetY: (Int) -> Int): ExitTransition = slideOutVertically(targetOffsetY = targetOffsetY)
}
