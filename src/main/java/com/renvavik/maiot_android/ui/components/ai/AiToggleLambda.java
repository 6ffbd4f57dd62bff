/*
 * Replays AiContentComposables.AnimatedToggleSwitch with a stored checked flag, toggle callback
 * and enabled flag each time it is invoked as a Function2.
 */
package com.renvavik.maiot_android.ui.components.ai;

import androidx.compose.runtime.d0_2;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class AiToggleLambda implements Function2 {
    public final boolean checked;
    public final Function0 onToggle;
    public final boolean enabled;

    public AiToggleLambda(boolean checked, Function0 onToggle, boolean enabled, int changed) {
        this.checked = checked;
        this.onToggle = onToggle;
        this.enabled = enabled;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Each call reuses the final stored values, so a new instance is needed for a different
        // checked or enabled state.
        AiContentComposables.AnimatedToggleSwitch(this.checked, this.onToggle, this.enabled, composer, d0_2.x(1));
        return d8.p_2.a;
    }
}
