/*
 * Replays RecorderScreenKt.PasswordInput with a stored label, three ints and a callback, adding
 * the composer that is supplied when invoke runs.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder;

import androidx.compose.runtime.d0_2;
import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class RecorderButtonContent implements Function2 {
    public final String label;
    public final int start;
    public final int end;
    public final int count;
    public final Function1 onClick;

    /**
     * changedFlags is not kept. invoke always passes d0_2.x(1) as the last argument whatever value
     * was given here.
     */
    public RecorderButtonContent(String label, int start, int end, int count, Function1 onClick, int changedFlags) {
        this.label = label;
        this.start = start;
        this.end = end;
        this.count = count;
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ((Integer) changed).getClass();
        RecorderScreenKt.PasswordInput(this.label, this.start, this.end, this.count, this.onClick, (Composer) composer, d0_2.x(1));
        return Unit.INSTANCE;
    }
}
