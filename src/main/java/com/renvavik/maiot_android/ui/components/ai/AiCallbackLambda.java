/*
 * Forwards a single stored argument to one of two AiContentComposables functions. Variant 0 casts
 * it to Function0 for NoSummaryPlaceholder, and any other variant casts it to String for
 * GeneratingIndicator.
 */
package com.renvavik.maiot_android.ui.components.ai;

import androidx.compose.runtime.d0_2;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class AiCallbackLambda implements Function2 {
    public final int variant;
    public final int changed;
    public final Object argument;

    public AiCallbackLambda(int changed, int variant, Object argument) {
        this.variant = variant;
        this.argument = argument;
        // In both branches changed is passed with bit 0 set, so 0 becomes 1 and 2 becomes 3.
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                AiContentComposables.NoSummaryPlaceholder((Function0) this.argument, composer, d0_2.x(this.changed | 1));
                return d8.p_2.a;
            default:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                AiContentComposables.GeneratingIndicator((String) this.argument, composer2, d0_2.x(this.changed | 1));
                return d8.p_2.a;
        }
    }
}
