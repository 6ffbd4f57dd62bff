/*
 * Calls DisclosureTracker.ConfigProgress with three stored integers and the composer, then
 * returns. The flags number is unboxed but its value is not used, and a constant 1 passes through
 * d0_2.x instead.
 */
package com.renvavik.maiot_android.ui.components;

import kotlin.jvm.functions.Function2;

public final class DelegatingComposable implements Function2 {
    public final int first;
    public final int second;
    public final int third;

    /**
     * The field order differs from the argument order: i becomes second, i2 third and i3 first.
     * ConfigProgress receives second, third and first, so the original order i, i2, i3 is
     * restored.
     */
    public DelegatingComposable(int i, int i2, int i3, int i4) {
        this.second = i;
        this.third = i2;
        this.first = i3;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        ((Number) obj2).intValue();
        DisclosureTracker.ConfigProgress(this.second, this.third, this.first, composer, androidx.compose.runtime.d0_2.x(1));
        return d8.p_2.a;
    }
}
