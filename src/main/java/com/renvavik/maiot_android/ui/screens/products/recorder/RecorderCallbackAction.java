/*
 * Holds a callback and a BleRecorderFileInfo so that invoke later passes that file info to the
 * callback.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder;

import com.renvavik.maiot_android.ui.viewmodel.products.recorder.BleRecorderFileInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class RecorderCallbackAction implements Function0 {
    public final int kind;
    public final Function1 callback;
    public final BleRecorderFileInfo viewModel;

    public RecorderCallbackAction(Function1 callback, BleRecorderFileInfo fileInfo, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.viewModel = fileInfo;
    }

    @Override
    public final Object invoke() {
        // Both cases are identical. The callback's return value is ignored and Unit is always
        // returned.
        switch (this.kind) {
            case 0:
                this.callback.invoke(this.viewModel);
                return Unit.INSTANCE;
            default:
                this.callback.invoke(this.viewModel);
                return Unit.INSTANCE;
        }
    }
}
