/*
 * Wraps a Modifier modifier so it can be called as a Function2. invoke casts the first argument to n_2
 * and forwards it, the modifier and d0_2.x(1) to one of two targets chosen by variant, then
 * returns d8.p_2.a.
 */
package com.renvavik.maiot_android.ui.components.ai;

import androidx.compose.runtime.d0_2;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.google.android.gms.internal.mlkit_vision_barcode.ne;

import kotlin.jvm.functions.Function2;

public final class AiSideEffectLambda implements Function2 {
    /**
     * Value 0 calls AiContentComposables.AiGeneratedLabel; every other value calls ne.a with the
     * same three arguments.
     */
    public final int variant;
    public final Modifier modifier;

    public AiSideEffectLambda(Modifier modifier, int changed, int variant) {
        this.variant = variant;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                int changedInstance = d0_2.x(1);
                AiContentComposables.AiGeneratedLabel(this.modifier, composer, changedInstance);
                return d8.p_2.a;
            default:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                int changedInstance2 = d0_2.x(1);
                ne.a(this.modifier, composer2, changedInstance2);
                return d8.p_2.a;
        }
    }
}
