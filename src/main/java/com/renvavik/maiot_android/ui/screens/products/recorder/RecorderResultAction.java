/*
 * Binds an OtgFileItem to a RecorderListener as a no-argument function. Action 0 passes the item
 * to onStateChanged, and any other action passes it to onDeviceChanged. The listener is called
 * synchronously inside invoke, and d8.p_2.a is returned afterwards.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder;

import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderListener;
import com.renvavik.maiot_android.utils.OtgFileItem;

import kotlin.jvm.functions.Function0;

public final class RecorderResultAction implements Function0 {
    public final int action;
    public final OtgFileItem result;

    public final RecorderListener viewModel;

    public RecorderResultAction(RecorderListener viewModel, OtgFileItem result, int action) {
        this.action = action;
        this.viewModel = viewModel;
        this.result = result;
    }

    @Override
    public final Object invoke() {
        // Only 0 is special-cased; 1, -1 and every other value reach onDeviceChanged.
        switch (this.action) {
            case 0:
                this.viewModel.onStateChanged(this.result);
                return d8.p_2.a;
            default:
                this.viewModel.onDeviceChanged(this.result);
                return d8.p_2.a;
        }
    }
}
