/*
 * Returns the stored integer divided by 100 as a boxed Float, with no clamping. For example, 45
 * gives 0.45f and 150 gives 1.5f.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder;

import kotlin.jvm.functions.Function0;

public final class PercentageProvider implements Function0 {
    public final int percent;

    public PercentageProvider(int percent) {
        this.percent = percent;
    }

    @Override
    public final Object invoke() {
        float f = this.percent;
        Object result = Float.valueOf(f / 100.0F);
        return result;
    }
}
