// q0_2.kt waits whole: its one statement collects the snapshot flow of n0_2, foundation's private SelectionMagnifierKt$rememberAnimatedMagnifierPosition$1$1.invokeSuspend$lambda$0, into p0_2 kind 0, which launches the package-private animateTo lambda o0_2; the first commit holds neither lambda.
/*
 * Collects the flow that d0_2.v builds from the target-value delegate and feeds each value to a
 * kind 0 p0_2 collector, which moves the stored animatable within the given scope.
 */
package androidx.compose.foundation.text.selection

import androidx.compose.runtime.v3_2

class q0_2(
    private val targetValueDelegate: v3_2,
    val animatable: androidx.compose.animation.core.d_2,
) : suspend (kotlinx.coroutines.w_2) -> Unit {
    override suspend fun invoke(coroutineScope: kotlinx.coroutines.w_2) {
        androidx.compose.runtime.d0_2.v(n0_2(targetValueDelegate)).collect(
            p0_2(0, animatable, coroutineScope)
        )
    }
}
