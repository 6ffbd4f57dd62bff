/*
 * Delays calling a one-argument callback with the stored text until invoke runs.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class RecorderInvokeAction implements Function0 {
    public final int kind;
    public final Function1 callback;
    public final String text;

    public RecorderInvokeAction(int kind, String text, Function1 callback) {
        this.kind = kind;
        this.callback = callback;
        this.text = text;
    }

    @Override
    public final Object invoke() {
        // Both branches are identical, so kind has no effect. The callback's own result is dropped
        // and Unit is returned.
        switch (this.kind) {
            case 0:
                this.callback.invoke(this.text);
                return Unit.INSTANCE;
            default:
                this.callback.invoke(this.text);
                return Unit.INSTANCE;
        }
    }
}
