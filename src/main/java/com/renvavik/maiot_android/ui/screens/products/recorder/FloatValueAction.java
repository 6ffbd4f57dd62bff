/*
 * Returns the float captured at construction, boxed through Float.valueOf on every call. The value
 * never changes after creation.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder;

import kotlin.jvm.functions.Function0;

public final class FloatValueAction implements Function0 {
    public final float value;

    public FloatValueAction(float value) {
        this.value = value;
    }

    @Override
    public final Object invoke() {
        return Float.valueOf(this.value);
    }
}
