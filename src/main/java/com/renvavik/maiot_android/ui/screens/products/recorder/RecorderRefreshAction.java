/*
 * Maps kind to a RecorderListener call.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder;

import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RecorderRefreshAction implements Function0 {
    public final int kind;
    public final RecorderListener viewModel;

    public RecorderRefreshAction(RecorderListener recorderListener, int kind) {
        this.kind = kind;
        this.viewModel = recorderListener;
    }

    @Override
    public final Object invoke() {
        // Kind 0 calls onDismiss. Kind 1 and every other value call startRecording.
        switch (this.kind) {
            case 0:
                this.viewModel.onDismiss();
                return Unit.INSTANCE;
            case 1:
                this.viewModel.startRecording();
                return Unit.INSTANCE;
            default:
                this.viewModel.startRecording();
                return Unit.INSTANCE;
        }
    }
}
