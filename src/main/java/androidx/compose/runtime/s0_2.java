/*
 * EffectsKt.createCompositionCoroutineScope (@PublishedApi internal), the body of
 * rememberCoroutineScope.
 */
package androidx.compose.runtime;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;

public final class s0_2 {
    /**
     * Private constructor: the class only groups one static call.
     */
    private s0_2() {
    }

    /**
     * Static, so Java call sites reach the library function as a plain method call, with both
     * arguments unchanged.
     */
    public static CoroutineScope h(CoroutineContext coroutineContext, Composer composer) {
        return EffectsKt.createCompositionCoroutineScope(coroutineContext, composer);
    }
}
