/*
 * Replays RecorderScreenKt.RangeSlider with a stored label, four ints and a change callback, using
 * the composer supplied to invoke.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder;

import androidx.compose.runtime.d0_2;
import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class RecorderFieldContent implements Function2 {
    public final String label;
    public final int start;
    public final int end;
    public final int count;
    public final int step;
    public final Function1 onChange;

    /**
     * changedFlags is dropped. invoke always sends d0_2.x(1), and the four ints reach RangeSlider
     * in the same order they arrive here.
     */
    public RecorderFieldContent(String label, int start, int end, int count, int step, Function1 onChange, int changedFlags) {
        this.label = label;
        this.start = start;
        this.end = end;
        this.count = count;
        this.step = step;
        this.onChange = onChange;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ((Integer) changed).getClass();
        RecorderScreenKt.RangeSlider(this.label, this.start, this.end, this.count, this.step, this.onChange, (Composer) composer, d0_2.x(1));
        return Unit.INSTANCE;
    }
}
