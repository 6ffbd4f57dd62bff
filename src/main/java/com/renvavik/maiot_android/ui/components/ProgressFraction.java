/*
 * Supplies an integer percentage on demand. Kinds 0 to 2 return it as a Float fraction, and any
 * other kind passes the raw percent to androidx.compose.runtime.d0_2.m.
 */
package com.renvavik.maiot_android.ui.components;

import kotlin.jvm.functions.Function0;

public final class ProgressFraction implements Function0 {
    public final int kind;
    public final int percent;

    /**
     * i is the percent and i2 the kind. For example, ProgressFraction(45, 0) yields 0.45f. Values
     * are not clamped, so 150 yields 1.5f.
     */
    public ProgressFraction(int i, int i2) {
        this.kind = i2;
        this.percent = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return Float.valueOf(this.percent / 100.0f);
            case 1:
                return Float.valueOf(this.percent / 100.0f);
            case 2:
                return Float.valueOf(this.percent / 100.0f);
            default:
                return androidx.compose.runtime.d0_2.m(this.percent);
        }
    }
}
