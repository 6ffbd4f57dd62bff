/*
 * Adapts one of three functions, each taking a text and a Modifier modifier, to the Function2 shape.
 * invoke receives an n_2 and an Integer, and the stored variant picks which function gets the
 * stored text, the modifier, the n_2 and a value from d0_2.x. Every branch returns d8.p_2.a.
 */
package com.renvavik.maiot_android.ui.components.ai;

import androidx.compose.runtime.d0_2;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.renvavik.maiot_android.ui.screens.device.DirectBurnScreensKt;
import com.renvavik.maiot_android.ui.screens.profile.BleTestScreenKt;

import kotlin.jvm.functions.Function2;

public final class AiScreenContentLambda implements Function2 {
    /**
     * Value 0 selects AiContentComposables.SectionTitle and 1 selects
     * DirectBurnScreensKt.AsyncImageView. Any other value, such as 2 or -1, falls to
     * BleTestScreenKt.ProfileInputField.
     */
    public final int variant;
    public final String text;
    public final Modifier modifier;

    public AiScreenContentLambda(String str, Modifier modifier, int changed, int variant) {
        this.variant = variant;
        this.text = str;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                int changedInstance = d0_2.x(49);
                AiContentComposables.SectionTitle(this.text, this.modifier, composer, changedInstance);
                return d8.p_2.a;
            case 1:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                int changedInstance2 = d0_2.x(49);
                DirectBurnScreensKt.AsyncImageView(this.text, this.modifier, composer2, changedInstance2);
                return d8.p_2.a;
            default:
                Composer composer3 = (Composer) obj;
                ((Integer) obj2).intValue();
                // Unlike the first two branches, this one passes 1 rather than 49 to d0_2.x.
                int changedInstance3 = d0_2.x(1);
                BleTestScreenKt.ProfileInputField(this.text, this.modifier, composer3, changedInstance3);
                return d8.p_2.a;
        }
    }
}
