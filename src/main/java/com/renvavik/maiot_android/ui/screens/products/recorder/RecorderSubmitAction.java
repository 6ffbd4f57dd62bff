/*
 * Chooses between two callbacks when a submit control fires: onTextChange receives the typed text,
 * and onSubmit receives the stored BleRecorderFileInfo.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder;

import com.renvavik.maiot_android.ui.viewmodel.products.recorder.BleRecorderFileInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class RecorderSubmitAction implements Function0 {
    public final boolean enabled;
    public final Function1 onSubmit;
    public final Function1 onTextChange;
    public final BleRecorderFileInfo viewModel;
    public final String text;

    public RecorderSubmitAction(boolean enabled, String text, Function1 onTextChange, Function1 onSubmit, BleRecorderFileInfo fileInfo) {
        this.enabled = enabled;
        this.text = text;
        this.onTextChange = onTextChange;
        this.onSubmit = onSubmit;
        this.viewModel = fileInfo;
    }

    @Override
    public final Object invoke() {
        // With enabled true and text "abc", onTextChange("abc") runs and invoke returns. With
        // enabled false, or an empty text, control falls through to onSubmit. A null text with
        // enabled true throws NullPointerException at length().
        if (this.enabled) {
            String text = this.text;
            if (text.length() > 0) {
                this.onTextChange.invoke(text);
                return Unit.INSTANCE;
            }
        }
        this.onSubmit.invoke(this.viewModel);
        return Unit.INSTANCE;
    }
}
