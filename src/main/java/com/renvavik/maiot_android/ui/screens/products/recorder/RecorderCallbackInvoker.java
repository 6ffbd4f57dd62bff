/*
 * Defers a call of callback with the stored DeviceFileItem until invoke runs, so a caller can hand
 * out a no-argument function bound to one item. Both the action 0 branch and every other code make
 * the same call and return d8.p_2.a, so action does not change behaviour.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder;

import com.renvavik.maiot_android.ui.viewmodel.products.recorder.DeviceFileItem;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class RecorderCallbackInvoker implements Function0 {
    public final int action;
    public final Function1 callback;

    /**
     * Holds a DeviceFileItem despite its name and is passed unchanged as the callback's only
     * argument.
     */
    public final DeviceFileItem viewModel2;

    public RecorderCallbackInvoker(Function1 callback, DeviceFileItem viewModel, int action) {
        this.action = action;
        this.callback = callback;
        this.viewModel2 = viewModel;
    }

    @Override
    public final Object invoke() {
        switch (this.action) {
            case 0:
                this.callback.invoke(this.viewModel2);
                return d8.p_2.a;
            default:
                this.callback.invoke(this.viewModel2);
                return d8.p_2.a;
        }
    }
}
