/*
 * Binds a BaseRecorderViewModel and a string to one of two view-model calls chosen by kind. Kind 0
 * passes the text to handleText.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder;

import com.renvavik.maiot_android.ui.viewmodel.products.recorder.BaseRecorderViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RecorderTextAction implements Function0 {
    public final int kind;
    public final BaseRecorderViewModel viewModel;
    public final String text;

    public RecorderTextAction(BaseRecorderViewModel viewModel, String text, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
        this.text = text;
    }

    @Override
    public final Object invoke() {
        // Case 1 and default run the same submitText call, so every kind except 0 submits the
        // text.
        switch (this.kind) {
            case 0:
                this.viewModel.handleText(this.text);
                return Unit.INSTANCE;
            case 1:
                this.viewModel.submitText(this.text);
                return Unit.INSTANCE;
            default:
                this.viewModel.submitText(this.text);
                return Unit.INSTANCE;
        }
    }
}
