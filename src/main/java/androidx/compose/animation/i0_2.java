// AnimatedVisibility(visible, modifier, enter, exit, label, content) in AnimatedVisibilityKt, called with an explicit composer.
package androidx.compose.animation;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import kotlin.jvm.functions.Function3;

public final class i0_2 {
    private i0_2() {
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void d(boolean visible, Modifier modifier, EnterTransition enter, ExitTransition exit, String label,
            Function3 content, Composer composer, int changed, int defaults) {
        AnimatedVisibilityKt.AnimatedVisibility(visible, modifier, enter, exit, label, content, composer, changed, defaults);
    }
}
